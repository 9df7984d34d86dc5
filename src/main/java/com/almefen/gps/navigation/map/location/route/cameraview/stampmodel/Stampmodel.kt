package com.almefen.gps.navigation.map.location.route.cameraview.stampmodel

/** The template service's answer: the stamp templates it offers. */
class Stampmodel(val data: ArrayList<Data> = ArrayList())

/** One template: the address of its zip. */
class Data(val zip_name: String = "")
