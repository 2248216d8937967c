package ru.renvoza.bristol_app

import insets.TopInsetCreator

/**
 * All behaviour is inherited from TopInsetCreator; this class adds nothing.
 */
class MainActivity : TopInsetCreator()
