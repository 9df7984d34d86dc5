package com.example.appcenter.retrofit.model

/** A part of the app-center answer (ModelAppCenter) that no screen reads. */
class Data
