/*
 * Persists A/B experiment assignments and a bid as JSON strings in private preferences under the
 * keys "exp" and "bid". Loads read the string under the read lock, convert it with GsonParserKt,
 * drop incomplete records and log both raw and mapped values. Saves map the model to its entity
 * form, serialize it and write it under the write lock. The preferences and lock are both lazy, so
 * the application context is resolved on first access.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class AbStorage(
    val context: CoroutineScopes
) : SharedPreferencesProvider, ExperimentStorage {

    // --- Ленивое хранилище предпочтений ---
    val preferences: SharedPreferences? by lazy {
        getSharedPreferences(context.lazyClient.value as Context, "ab_store", Context.MODE_PRIVATE) {
            val appContext = context.lazyClient.value as Context
            appContext.getSharedPreferences(appContext.packageName + "ab_store", Context.MODE_PRIVATE)
        }
    }

    // --- Мьютекс на чтение/запись ---
    val lock by lazy { ReentrantReadWriteLock() }

    /**
     * Загрузка экспериментов из хранилища
     */
    fun loadExperiments(): ABExperimentModel? {
        val json = lock.read {
            preferences?.getString("exp", "")
        }
        val payload = json?.let { GsonParserKt.deserialize(it, ABExperimentPayload::class) as ABExperimentPayload? }
        // Items missing a group or a name are dropped, so three stored items with one null group
        // yield two. A missing createdAt makes the whole result null even when items are valid.
        return payload?.items?.mapNotNull {
            if (it.group == null || it.name == null) null else ABExperimentItem(it.name!!, it.group!!)
        }?.let { list ->
            payload.createdAt?.let { ts ->
                ABExperimentModel(experiments = list, createdAt = ts)
            }
        }.also {
            Logger2.info(tag = "AB_STORAGE_CORE", message = "Запрошен - $payload")
            Logger2.info(tag = "AB_STORAGE_CORE", message = "Преобразован - $it")
        }
    }

    /**
     * Сохранение экспериментов в хранилище
     */
    fun ABExperimentModel.saveExperiments() {
        // Every element is cast to ABExperimentItem; the entity takes group before name, the
        // reverse of ABExperimentItem's argument order. A null serialization result is stored as
        // an empty string.
        val json = experiments
            .map { it as ABExperimentItem }.map { ABExperimentItemEntity(it.group, it.name) }
            .let { items ->
                GsonParserKt.serialize(
                    ABExperimentPayload(
                        items = items,
                        createdAt = createdAt
                    ),
                    ABExperimentPayload::class
                )
            }.orEmpty()

        lock.write {
            preferences?.edit { putString("exp", json) }
        }
        Logger2.info(tag = "AB_STORAGE_CORE", message = "Сохранен - $json")
    }

    /**
     * Returns a model only when both bid and createdAt were stored; otherwise null, after logging.
     */
    fun loadBid(): BidModel? {
        val json = lock.read {
            preferences?.getString("bid", "")
        }
        val payload = json?.let { GsonParserKt.deserialize(it, BidEntity::class) as BidEntity? }
        val bid = payload?.takeIf { it.bid != null && it.createdAt != null }?.let {
            BidModel(
                bid = it.bid!!,
                createdAt = it.createdAt!!
            )
        }
        Logger2.info(tag = "AB_STORAGE_CORE", message = "Запрошен - $payload")
        Logger2.info(tag = "AB_STORAGE_CORE", message = "Преобразован - $bid")
        return bid
    }

    fun BidModel.saveBid() {
        val json = GsonParserKt.serialize(
                BidEntity(
                    this.bid,
                    this.createdAt
                ),
                BidEntity::class
            ).orEmpty()

        lock.write {
            preferences?.edit { putString("bid", json) }
        }
        Logger2.info(tag = "AB_STORAGE_CORE", message = "Сохранен - $json")
    }
}
