@file:JvmName("RetroServiceKt")

package com.rp.tetranova.data.api

/**
 * Retrofit requires the trailing slash; endpoint paths in TertranovaAPI resolve against it.
 */
const val BASE_URL = "https://backend.example/api/"
