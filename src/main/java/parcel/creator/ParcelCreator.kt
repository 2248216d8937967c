/*
 * Rebuilds objects of eighteen parcelable types from an Android Parcel, with the constructor
 * argument kind choosing which type an instance builds and which typed array it allocates. Kinds 0
 * to 4 and 10 to 14 read a tagged layout. validateObjectHeader yields an end offset, and a loop
 * reads one int header per field and dispatches on its low 16 bits as a field id. Ids with no
 * branch go to skipUnknownField, and ensureAtEnd gets the end offset before the result is
 * constructed. The other kinds read plain values in a fixed sequence, so their read order must
 * match the writer's, and newArray repeats the same kind numbering, so both methods must change
 * together when a kind is added or renumbered.
 */
package parcel.creator

import android.os.Parcel
import android.os.Parcelable

import app.util.ParcelReader

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate
import com.google.android.gms.common.server.FavaDiagnosticsEntity
import com.google.android.gms.common.server.converter.StringToIntConverter
import com.google.android.gms.common.server.converter.zaa
import com.google.android.gms.common.server.converter.zac
import com.google.android.gms.common.server.response.FastJsonResponse
import com.google.android.gms.common.server.response.SafeParcelResponse
import com.google.android.gms.common.server.response.zal
import com.google.android.gms.common.server.response.zam
import com.google.android.gms.common.server.response.zan
import com.google.android.gms.common.stats.WakeLockEvent
import com.huawei.hms.support.api.entity.auth.PermissionInfo
import com.huawei.hms.support.api.entity.auth.Scope
import com.yandex.fintechsdk.entities.config.payment.paymentkit.PaymentKitConfig
import com.yandex.pay.payment.Metadata
import com.yandex.pay.payment.OrderId
import com.yandex.pay.payment.PaymentData
import com.yandex.pay.quickpay.api.FailureDetails

import just.adapter.sticky.StickyViewController

// One creator shared by several parcelable types; kind selects which one is built.
class ParcelCreator(@JvmField val kind: Int): Parcelable.Creator<Any> {

    /**
     * Dispatches on kind, and each branch reads from the parcel's current position and returns a
     * newly constructed object; any kind outside 0 to 16, including negative values, falls through
     * to the PaymentKitConfig layout at the end.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                // The returned end marks where this object's fields stop, and the loop keeps
                // reading headers until the data position reaches it, so fields may arrive in any
                // order and absent ones keep the defaults declared here.
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var updateStatus = 0
                var totalBytesToDownload: Long? = null
                var bytesDownloaded: Long? = null
                var installErrorCode = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only the low 16 bits of the header pick the field: a header of 0x00080003
                    // masks to 3 and routes to totalBytesToDownload, while an id with no branch is
                    // handed to skipUnknownField instead of a typed read.
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> updateStatus = ParcelReader.readInt(parcel, header)
                        // These two are nullable Long objects, so they stay null when their fields
                        // are absent, unlike the int fields, which default to 0.
                        3.toChar() -> totalBytesToDownload = ParcelReader.readLongObject(parcel, header)
                        4.toChar() -> bytesDownloaded = ParcelReader.readLongObject(parcel, header)
                        5.toChar() -> installErrorCode = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Reached only after the loop exits, with the same end offset that bounded it.
                ParcelReader.ensureAtEnd(parcel, end)
                // Values come straight from the loop variables, so a parcel with no field 2 builds
                // an update whose updateStatus is 0.
                return ModuleInstallStatusUpdate(
                    versionCode,
                    updateStatus,
                    totalBytesToDownload,
                    bytesDownloaded,
                    installErrorCode,
                )
            }
            1 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var errorCode = 0
                var errorString: String? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        // Field ids follow the parcel layout, not the constructor: field 2 is the
                        // string and field 3 the code, but FavaDiagnosticsEntity takes the code
                        // second and the string third.
                        2.toChar() -> errorString = ParcelReader.createString(parcel, header)
                        3.toChar() -> errorCode = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return FavaDiagnosticsEntity(versionCode, errorCode, errorString)
            }
            2 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var type = 0
                var converter: StringToIntConverter? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> type = ParcelReader.readInt(parcel, header)
                        // The nested object is built by StringToIntConverter.CREATOR, and the
                        // nullable cast lets converter stay null when field 2 never appears.
                        2.toChar() -> converter = ParcelReader.createParcelable(
                            parcel,
                            header,
                            StringToIntConverter.CREATOR
                        ) as StringToIntConverter?
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return zaa(type, converter)
            }
            3 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var entries: ArrayList<zac>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        // entries stays null if field 2 is never present, and that null is passed
                        // unchanged into StringToIntConverter.
                        2.toChar() -> entries =
                            ParcelReader.createTypedList(parcel, header, zac.CREATOR)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return StringToIntConverter(entries, versionCode)
            }
            4 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var string: String? = null
                var intValue = 0
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> string = ParcelReader.createString(parcel, header)
                        // zac receives intValue before string, even though the string is field 2
                        // and the int is field 3.
                        3.toChar() -> intValue = ParcelReader.readInt(parcel, header)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return zac(versionCode, intValue, string)
            }
            // PermissionInfo reads its own fields through its constructor, so this branch consumes
            // whatever that constructor reads.
            5 -> return PermissionInfo(parcel)
            6 -> {
                val scope = Scope(0)
                scope.a = parcel.readString()
                return scope
            }
            // Kinds 7 and 8 each consume exactly one string, which is null if the writer wrote a
            // null string.
            7 -> return Metadata(parcel.readString())
            8 -> return OrderId(parcel.readString())
            9 -> {
                // The string comes first, then an int presence flag. A nonzero flag means a
                // Metadata follows and is read through Metadata.CREATOR, and zero leaves metadata
                // null. takeIf performs the flag read as a side effect, so the flag is consumed in
                // both cases.
                val value = parcel.readString()
                val metadata = parcel.takeIf {
                    it.readInt() != 0
                }?.let { Metadata.CREATOR.createFromParcel(it) }
                return PaymentData(metadata, value)
            }
            10 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var className: String? = null
                var responseFields: FastJsonResponse.Field<*, *>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> className = ParcelReader.createString(parcel, header)
                        3.toChar() -> responseFields =
                            ParcelReader.createParcelable(
                                parcel,
                                header,
                                FastJsonResponse.Field.CREATOR
                            ) as FastJsonResponse.Field<*, *>?
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return zam(versionCode, className, responseFields)
            }
            11 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var responseFieldClass: String? = null
                var entries: ArrayList<zal>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> entries =
                            ParcelReader.createTypedList(parcel, header, zal.CREATOR)
                        // Here the class name is field 3 and the list is field 2, the reverse of
                        // kind 12, yet zan takes the name before the list.
                        3.toChar() -> responseFieldClass = ParcelReader.createString(parcel, header)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                return zan(versionCode, responseFieldClass, entries)
            }
            12 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var responseFieldClass: String? = null
                var versionCode = 0
                var fields: ArrayList<zam>? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> responseFieldClass = ParcelReader.createString(parcel, header)
                        // Kind 12 reads a list of zam through zam.CREATOR, and kind 11 reads a
                        // list of zal, so a zan built there can hold zal entries that in turn hold
                        // zam fields.
                        3.toChar() -> fields =
                            ParcelReader.createTypedList(parcel, header, zam.CREATOR)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }

                ParcelReader.ensureAtEnd(parcel, end)
                return zal(versionCode, responseFieldClass, fields)
            }
            13 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var parcel2: Parcel? = null
                var fieldMapping: zan? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> {
                            // Copies the embedded bytes into a parcel of their own
                            val readSize = ParcelReader.readSize(parcel, header)
                            val startPosition = parcel.dataPosition()
                            parcel2 = if (readSize != 0) {
                                val obtain = Parcel.obtain()
                                obtain.appendFrom(parcel, startPosition, readSize)
                                // The outer parcel is moved past the copied bytes explicitly, so
                                // the next readInt lands on the following header and not inside
                                // the block; for example, startPosition 40 and readSize 24 copy
                                // bytes 40 to 63 and resume reading at 64.
                                parcel.setDataPosition(startPosition + readSize)
                                obtain
                            } else {
                                // A zero-length block yields null rather than an empty parcel, and
                                // the position stays put because there is nothing to skip.
                                null
                            }
                        }
                        3.toChar() -> fieldMapping =
                            ParcelReader.createParcelable(parcel, header, zan.CREATOR) as zan?
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }

                ParcelReader.ensureAtEnd(parcel, end)
                // The copied parcel, or null, is passed on together with the field mapping read
                // from field 3.
                return SafeParcelResponse(versionCode, parcel2, fieldMapping)
            }
            14 -> {
                val end = ParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var timeMillis: Long = 0
                var eventType = 0
                var wakeLockName: String? = null
                var eventKey = 0
                var callingPackages: ArrayList<String>? = null
                var callingPackage: String? = null
                var elapsedRealtime: Long = 0
                var uptimeMillis = 0
                var hostPackage: String? = null
                var timeoutExtra: String? = null
                var serviceConnectionCount = 0f
                var secondsElapsed: Long = 0
                var wakeLockType: String? = null
                var isRelease: Boolean = false
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Ids 3, 7 and 9 have no branch here and go to skipUnknownField like any other
                    // unlisted id.
                    when ((header and 0xFFFF).toChar()) {
                        1.toChar() -> versionCode = ParcelReader.readInt(parcel, header)
                        2.toChar() -> timeMillis = ParcelReader.readLong(parcel, header)
                        4.toChar() -> wakeLockName = ParcelReader.createString(parcel, header)
                        5.toChar() -> eventType = ParcelReader.readInt(parcel, header)
                        6.toChar() -> callingPackages = ParcelReader.createStringList(parcel, header)
                        8.toChar() -> elapsedRealtime = ParcelReader.readLong(parcel, header)
                        10.toChar() -> callingPackage = ParcelReader.createString(parcel, header)
                        11.toChar() -> eventKey = ParcelReader.readInt(parcel, header)
                        12.toChar() -> hostPackage = ParcelReader.createString(parcel, header)
                        13.toChar() -> timeoutExtra = ParcelReader.createString(parcel, header)
                        14.toChar() -> uptimeMillis = ParcelReader.readInt(parcel, header)
                        15.toChar() -> serviceConnectionCount = ParcelReader.readFloat(parcel, header)
                        16.toChar() -> secondsElapsed = ParcelReader.readLong(parcel, header)
                        17.toChar() -> wakeLockType = ParcelReader.createString(parcel, header)
                        18.toChar() -> isRelease = ParcelReader.readBoolean(parcel, header)
                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end)
                // The argument order is not the field id order: eventKey from field 11 is the
                // third argument and eventType from field 5 the fifth, so a change to either the
                // reads or this call means checking both.
                return WakeLockEvent(
                    versionCode,
                    timeMillis,
                    eventKey,
                    wakeLockName,
                    eventType,
                    callingPackages,
                    hostPackage,
                    elapsedRealtime,
                    uptimeMillis,
                    callingPackage,
                    timeoutExtra,
                    serviceConnectionCount,
                    secondsElapsed,
                    wakeLockType,
                    isRelease
                )
            }
            // Any nonzero int becomes true, so a written 1 and a written -1 both read as true.
            15 -> return FailureDetails(parcel.readInt() != 0)
            // Two ints are read before the nested parcelable, and the class loader of SavedState's
            // own class is passed so readParcelable can resolve the nested object's class.
            16 -> return StickyViewController.SavedState(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(StickyViewController.SavedState::class.java.classLoader),
            )
            else -> {
                // The !! operator turns a null string into a NullPointerException, so apiUrl,
                // every key and value, and the trailing string must all have been written
                // non-null.
                val apiUrl = parcel.readString()!!
                val extraCount = parcel.readInt()
                // extraCount doubles as the initial capacity: a count of 0 gives an empty map,
                // while a negative count makes the LinkedHashMap constructor throw
                // IllegalArgumentException before any pair is read.
                val extra = LinkedHashMap<String, String>(extraCount)
                for (i in 0 until extraCount) {
                    // Each pair is read key first and then value. LinkedHashMap keeps insertion
                    // order, and a repeated key keeps only its last value, so three pairs with one
                    // duplicated key yield two entries.
                    extra[parcel.readString()!!] = parcel.readString()!!
                }
                // The second string is read only after all pairs, so the writer must have put it
                // after the map.
                return PaymentKitConfig(
                    apiUrl,
                    parcel.readString()!!,
                    extra,
                )
            }
        }
    }
    
    /**
     * Allocates a null-filled array whose runtime element type matches what createFromParcel
     * builds for the same kind; for example, size 3 with kind 14 gives a WakeLockEvent array of
     * three nulls. The unchecked cast only widens the static type, which JVM array covariance
     * permits.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ModuleInstallStatusUpdate>(size)
            1 -> arrayOfNulls<FavaDiagnosticsEntity>(size)
            2 -> arrayOfNulls<zaa>(size)
            3 -> arrayOfNulls<StringToIntConverter>(size)
            4 -> arrayOfNulls<zac>(size)
            5 -> arrayOfNulls<PermissionInfo>(size)
            6 -> arrayOfNulls<Scope>(size)
            7 -> arrayOfNulls<Metadata>(size)
            8 -> arrayOfNulls<OrderId>(size)
            9 -> arrayOfNulls<PaymentData>(size)
            10 -> arrayOfNulls<zam>(size)
            11 -> arrayOfNulls<zan>(size)
            12 -> arrayOfNulls<zal>(size)
            13 -> arrayOfNulls<SafeParcelResponse>(size)
            14 -> arrayOfNulls<WakeLockEvent>(size)
            15 -> arrayOfNulls<FailureDetails>(size)
            16 -> arrayOfNulls<StickyViewController.SavedState>(size)
            else -> arrayOfNulls<PaymentKitConfig>(size)
        } as Array<Any?>
    }
}
