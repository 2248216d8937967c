package ru.alneria.sdk.positioning

/** What RadarSettingsProviderRegistry registers: the host's provider of the radar's settings. */
interface RadarSettingsProvider
