package com.google.firebase.ktx

/**
 * Stands in for the entry object of firebase-common-ktx, which is not served here. The Firebase
 * services the app reaches through it are the stand-ins of this folder.
 */
object Firebase
