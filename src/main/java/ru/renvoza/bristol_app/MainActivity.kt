/*
 * Declares the app's main activity with no body, so all of its behavior comes from the imported
 * TopInsetCreator base.
 */
package ru.renvoza.bristol_app

import io.flutter.embedding.android.FlutterFragmentActivity as TopInsetCreator

class MainActivity : TopInsetCreator()
