/*
 * AbstractMarker subtype carrying an error message; the code argument is taken but kept in no
 * field.
 */
package org.koin.generated.DefaultKy

class ErrorMessageHolder(code: Int, @JvmField val errorMessage: String) : AbstractMarker() {}
