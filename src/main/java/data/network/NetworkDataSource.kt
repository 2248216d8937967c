package data.network

import data.model.ResponseItem

/** Where [data.repository.ResponseRepository] loads its items from and saves a new one to. */
interface NetworkDataSource {
    suspend fun load(): Result<List<ResponseItem>>

    suspend fun loadAll(): Result<List<ResponseItem>>

    suspend fun save(src: String, dist: String, message: String, amount: String): Result<ResponseItem>
}
