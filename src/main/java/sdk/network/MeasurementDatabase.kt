package sdk.network

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sdk.data.enums.MeasurementType

/** A stored measurement: its type and the JSON of its sample. */
internal data class StoredMeasurement(
    val id: Long,
    val type: String,
    val payload: String,
    val createdAt: Long
)

/**
 * The SDK's own database: measurements waiting for upload, and its key-value preferences
 * (instance id, sync times, the persisted remote config, flags).
 */
internal class MeasurementDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "crowd_sdk.db", null, 1) {

    companion object {
        @Volatile private var instance: MeasurementDatabase? = null

        fun getInstance(context: Context): MeasurementDatabase {
            return instance ?: synchronized(this) {
                instance ?: MeasurementDatabase(context.applicationContext).also { instance = it }
            }
        }
    }

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE measurements (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, payload TEXT NOT NULL, created_at INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE preferences (pref_key TEXT PRIMARY KEY, pref_value TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    suspend fun insertMeasurement(type: MeasurementType, sample: Any): Long = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("type", type.name)
            put("payload", gson.toJson(sample))
            put("created_at", System.currentTimeMillis())
        }
        writableDatabase.insertOrThrow("measurements", null, values)
    }

    /** Up to [limit] measurements with ids above [afterId], oldest first. */
    fun getMeasurements(afterId: Long, limit: Int): List<StoredMeasurement> {
        val rows = ArrayList<StoredMeasurement>()
        readableDatabase.query(
            "measurements", arrayOf("id", "type", "payload", "created_at"),
            "id > ?", arrayOf(afterId.toString()), null, null, "id", limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                rows += StoredMeasurement(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3))
            }
        }
        return rows
    }

    fun deleteMeasurements(ids: List<Long>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            for (id in ids) {
                db.delete("measurements", "id = ?", arrayOf(id.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getPreference(key: String): String? {
        readableDatabase.query("preferences", arrayOf("pref_value"), "pref_key = ?", arrayOf(key), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }

    fun putPreference(key: String, value: String?) {
        val values = ContentValues().apply {
            put("pref_key", key)
            put("pref_value", value)
        }
        writableDatabase.insertWithOnConflict("preferences", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getLongPreference(key: String, default: Long): Long = getPreference(key)?.toLongOrNull() ?: default

    fun putLongPreference(key: String, value: Long) = putPreference(key, value.toString())
}
