package org.koin.generated.DefaultKy

import sid.sdk.core.R

/** How this SDK version stands against the config's version data, with the message each level shows. */
enum class VersionLevel(val messageRes: Int) {
    CURRENT(0),
    INFO(R.string.sid_versions_info_message_format),
    WARNING(R.string.sid_versions_warning_message_format),
    ERROR(R.string.sid_versions_error_message_format)
}
