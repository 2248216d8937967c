package ru.alneria.sdk

/** Результат */
public sealed class Result<out S, out E> {

    /**
     * Успешный результат
     * @property value Значение
     */
    public data class Success<S>(public val value: S) : Result<S, Nothing>()

    /**
     * Ошибка
     * @property error Ошибка
     */
    public data class Failure<E >(val error: E) : Result<Nothing, E>()

    /**
     * Возвращает ошибку или null
     */
    public fun errorOrNull(): E? {
        /**
         * A Failure holding a null error also yields null, so null does not prove success.
         */
        return when(this) {
            is Success -> null
            is Failure -> error
        }
    }

    /**
     * Обрабатывает результат
     *
     * @param onSuccess Вызывается при успешном результате
     * @param onFailure Вызывается в случае ошибки
     */
    public fun fold(
        onSuccess: (S) -> Unit,
        onFailure: (E) -> Unit,
    ) {
        when (this) {
            is Success -> onSuccess(value)
            is Failure -> onFailure(error)
        }
    }

    /**
     * Возвращает значение результата или null
     */
    public fun getOrNull(): S? {
        // A Success holding null also yields null; use isSuccess to tell the cases apart.
        return when(this) {
            is Success -> value
            is Failure -> null
        }
    }

    /**
     * Тип результата на исходе с ошибкой
     */
    public val isFailure: Boolean
        get() = this is Failure

    /**
     * Тип результата на исходе с успехом
     */
    public val isSuccess: Boolean
        get() = this is Success

    /**
     * Трансформирует значение результата используя функцию, если результат успешный
     *
     * @param transform Функция трансформации
     */
    public fun <T> map(transform: (S) -> T): Result<T, E> {
        // A Failure is returned as the same instance and transform is not called; this type-checks
        // because its value type is Nothing.
        return when(this) {
            is Success -> Success(transform(value))
            is Failure -> this
        }
    }
}
