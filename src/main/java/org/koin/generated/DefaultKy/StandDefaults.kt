package org.koin.generated.DefaultKy

/** A stand for OIDC sign-in set beside the main one; nothing reads its content yet. */
class Stand

/** The stands the clickstream sends to; nothing reads its content yet. */
class Chat

object StandDefaults {
    val otherStand = Stand()
}

object ClickStreamDefaults {
    val stands = Chat()
}
