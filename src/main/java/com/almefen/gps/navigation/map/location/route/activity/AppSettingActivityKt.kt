/*
 * Holds the language-change flag shared across activities in this package.
 */
package com.almefen.gps.navigation.map.location.route.activity

var isLangChange = false
