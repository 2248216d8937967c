package vision.mlkit;

import app.util.ParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        long l1 = 0L;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char) header;
            if (field != '\u0001') {
                if (field != '\u0002') {
                    if (field != '\u0003') {
                        if (field != '\u0004') {
                            if (field != '\u0005') {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                l = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            l1 = ParcelReader.readLong(parcel, header);
                        }
                    } else {
                        k = ParcelReader.readInt(parcel, header);
                    }
                } else {
                    j = ParcelReader.readInt(parcel, header);
                }
            } else {
                i = ParcelReader.readInt(parcel, header);
            }
        }

        ParcelReader.checkEnd(parcel, end);
        return new VisionImageMetadataParcel(i, j, k, l, l1);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VisionImageMetadataParcel[i];
    }
}
