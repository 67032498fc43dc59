/*
 * Stand-in for Firebase's entry object (firebase-common-ktx): the app has no Firebase project here,
 * so the Firebase services are plain stand-ins (analytics, crashlytics, messaging).
 */
package com.google.firebase

object Firebase
