/*
 * A checked IOException subtype with no members of its own, told apart only by its type.
 */
package net.lorralin;

import java.io.IOException;

public final class ConnectionShutdownException extends IOException {
}
