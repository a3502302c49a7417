package app.account.net;

import android.content.Context;

import app.cache.config.MmkvStore;
import app.lib.strings.text.decoder.StringDecoder;
import app.lib.strings.text.decoder.StringDecoder2;

public class PreferenceStore {

    public static PreferenceStore instance;
    public static PreferenceStore getInstance(Context context) {
        if (instance == null)
            instance = new PreferenceStore();

        return instance;
    }

    public String getText(){
        return MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 75), "");
    }
    public void setText(String text){
        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 106), ""+text);
    }
    public void setSecondaryText(String text){
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 159), ""+text);
    }
    public String getSecondaryText(){
        return MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 133), "");
    }
    public void setNumber(int number){
        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 232), ""+number);
    }

}
