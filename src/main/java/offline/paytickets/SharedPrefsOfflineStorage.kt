/*
 * Persists one ticket batch as JSON, the set of spent ticket ids, and a public key in
 * SharedPreferences. Every public method is synchronized on the instance, so the batch and the
 * used set are read and written as a consistent pair from within this class. saveTickets replaces
 * the batch and resets the used set, and markTicketUsed adds to that set. get and loadSummary
 * subtract the used set from the stored list. An in-memory generation counter, incremented by
 * clear, lets setPublicKey drop keys that were produced before the last clear.
 */
package offline.paytickets

import android.content.SharedPreferences

import androidx.core.content.edit

import app.analytics.CurrentTimeMillisFunction

import kotlinx.serialization.json.Json

/**
 * Реализация офлайн-режима, сохраняет всё в [prefs]. Потокобезопасность - [synchronized]-блоки.
 */
class SharedPrefsOfflineStorage(
    @Suppress("UNUSED_PARAMETER") currentTimeMillis: CurrentTimeMillisFunction,
    private val prefs: SharedPreferences,
) : OfflinePayTicketStorage {

    /**
     * Счётчик сессии.
     *
     * Монотонно растёт. Инкрементируется в [clear].
     * [setPublicKey] записывает ключ, только если переданное значение совпадает
     * с текущим — ключ, сгенерированный для предыдущей сессии, не записывается.
     */
    private var generation: Int = 0

    @Synchronized
    override fun saveTickets(tickets: OfflinePayTickets) {
        val serialized = json.encodeToString(OfflinePayTickets.serializer(), tickets)
        prefs.edit {
            putString(KEY_TICKETS, serialized)
            // Strict-set семантика: свежие тикеты сбрасывают предыдущий used-список.
            remove(KEY_TICKETS_USED)
        }
    }

    @Synchronized
    override fun markTicketUsed(ticketId: String) {
        // The set returned by getStringSet must not be modified in place, so it is copied into a
        // new mutable set first; adding an id that is already present leaves the set unchanged.
        val current = prefs.getStringSet(KEY_TICKETS_USED, emptySet())
            ?.toMutableSet() ?: mutableSetOf()
        current.add(ticketId)
        prefs.edit { putStringSet(KEY_TICKETS_USED, current) }
    }

    @Synchronized
    override fun getPublicKey(): String? = prefs.getString(KEY_PUBLIC_KEY, null)

    @Synchronized
    override fun clear() {
        // generation lives only in memory, so it restarts at 0 with each new instance while the
        // stored prefs persist.
        generation++
        prefs.edit { clear() }
    }

    @Synchronized
    override fun getGeneration(): Int = generation

    @Synchronized
    override fun loadSummary(): PayTicketSummary? {
        val raw = prefs.getString(KEY_TICKETS, null) ?: return null
        val tickets = runCatching {
            json.decodeFromString(OfflinePayTickets.serializer(), raw)
        }.getOrNull() ?: return null

        val used = prefs.getStringSet(KEY_TICKETS_USED, emptySet()) ?: emptySet()
        // Example: payTickets [a, b, c] with used {b} gives availableCount 2. Expiry is not
        // checked here, so an expired batch is still summarized.
        val availableCount = tickets.payTickets.count { it !in used }

        return PayTicketSummary(
            merchantId = tickets.merchantId,
            expiresAtMs = tickets.expiresAtMs,
            generatedAtMs = tickets.generatedAtMs,
            availableCount = availableCount,
        )
    }

    @Synchronized
    override fun hasUsedTickets(): Boolean {
        val used = prefs.getStringSet(KEY_TICKETS_USED, emptySet()) ?: emptySet()
        return used.isNotEmpty()
    }

    @Synchronized
    override fun setPublicKey(generation: Int, offlinePublicKey: String): Boolean {
        // Callers read getGeneration() before generating a key. If clear() runs in the meantime,
        // for example moving 3 to 4, then setPublicKey(3, …) returns false and writes nothing.
        if (generation != this.generation) {
            // Сессия сменилась во время генерации — ключ для предыдущей сессии не пишем.
            return false
        }

        prefs.edit { putString(KEY_PUBLIC_KEY, offlinePublicKey) }

        return true
    }

    @Synchronized
    override fun get(): OfflinePayTickets? {
        val raw = prefs.getString(KEY_TICKETS, null) ?: return null

        val tickets = runCatching {
            json.decodeFromString(OfflinePayTickets.serializer(), raw)
        }.getOrNull()

        // Expiry is inclusive: an expiresAtMs equal to the current time counts as expired. This
        // wipe also removes the public key but, unlike clear(), leaves generation unchanged.
        if (tickets == null || tickets.expiresAtMs <= System.currentTimeMillis()) {
            // Тикеты не читаются или истекли — очищаем хранилище целиком.
            prefs.edit { clear() }

            return null
        }

        // Возвращаем только непотраченные тикеты.
        val used = prefs.getStringSet(KEY_TICKETS_USED, emptySet()) ?: emptySet()
        val remaining = tickets.payTickets.filterNot { it in used }
        // When every ticket is spent, null is returned without clearing the stored batch or the
        // used set.
        if (remaining.isEmpty()) return null

        return OfflinePayTickets(
            tickets.expiresAtMs,
            tickets.generatedAtMs,
            tickets.merchantId,
            remaining,
            tickets.signedTtlMs,
            tickets.qrTemplate,
        )
    }

    @Synchronized
    override fun removeAll() {
        // Удаляем тикеты и список использованных; публичный ключ остаётся.
        prefs.edit {
            remove(KEY_TICKETS)
            remove(KEY_TICKETS_USED)
        }
    }    companion object {
        private const val KEY_TICKETS = "offline_pay_tickets"
        private const val KEY_TICKETS_USED = "offline_pay_tickets_used"
        private const val KEY_PUBLIC_KEY = "offline_public_key"
        private val json = Json { ignoreUnknownKeys = true }
    }
}
