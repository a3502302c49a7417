/*
 * Carries share details between screens as a Parcelable, as ActivityLauncher does when it passes a
 * path and a title to WebViewActivity. The no-argument constructor fills in defaults.
 * writeToParcel flattens every field in one fixed order, and the Parcel constructor rebuilds them
 * in that same order. CREATOR is what Android uses to call that constructor.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class ShareInfo implements Parcelable {
    public static final Creator<ShareInfo> CREATOR;
    public String author;
    public int count;
    public String description;
    public int flags;
    public Bitmap icon;
    public int level;
    public int minVersion;
    public String name;
    public String path;
    public String title;
    public String token;
    public int type;
    public String url;
    public int versionCode;

    /**
     * Reads from a Parcel go through this creator; newArray returns an array of nulls of the
     * requested size.
     */
    static class ShareInfoCreator implements Creator<ShareInfo> {
        ShareInfoCreator() {
        }

        public ShareInfo createFromParcel(Parcel parcel) {
            return new ShareInfo(parcel);
        }

        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    }

    static {
        CREATOR = new ShareInfoCreator();
    }

    /**
     * title is never assigned here, so it starts as null, while path, icon and token are set to
     * null explicitly.
     */
    public ShareInfo() {
        this.name = StringDecoder.decode(new byte[]{34}, 18);
        this.versionCode = 0;
        this.minVersion = 1;
        this.flags = 0;
        this.type = 1;
        this.level = 1;
        this.url = StringDecoder2.decode(new byte[0], 8);
        this.description = "";
        this.author = "";
        this.path = null;
        this.icon = null;
        this.token = null;
        this.count = 1;
    }

    /**
     * Reads must follow writeToParcel's order exactly, and that order differs from the order the
     * fields are declared in, for example flags, then level, then type. Swapping two reads of the
     * same kind would silently mix up their values.
     */
    public ShareInfo(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.versionCode = in.readInt();
        this.minVersion = in.readInt();
        this.flags = in.readInt();
        this.level = in.readInt();
        this.type = in.readInt();
        this.description = in.readString();
        this.author = in.readString();
        this.path = in.readString();
        this.title = in.readString();
        this.token = in.readString();
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.count = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The flags parameter shadows the field, so this.flags is what gets written. The icon is
     * always written with flags 0, and a null icon is written and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.minVersion);
        dest.writeInt(this.flags);
        dest.writeInt(this.level);
        dest.writeInt(this.type);
        dest.writeString(this.description);
        dest.writeString(this.author);
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeString(this.token);
        dest.writeParcelable(this.icon, 0);
        dest.writeInt(this.count);
    }
}
