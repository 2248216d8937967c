/*
 * Nullable page token; together with Page it keys pageInfo.
 */
package flex.core.velocity

@JvmInline internal value class Token(val token: String?)
