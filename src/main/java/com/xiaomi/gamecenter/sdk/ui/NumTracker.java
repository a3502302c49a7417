/*
 * Keeps a process-wide map from string keys to boolean flags and reports numeric tracking events.
 * markTrue and markFalse store a flag for a key, and checkAndTrack first sends one event through
 * DataCollectFactory, numbered by whether media is present, then reads that key's flag. All three
 * methods are static and synchronized on the class, so flag writes and reads never interleave.
 * Each method first offers its call to PatchProxy and runs its own body only when that result is
 * not supported.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class NumTracker {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Flags per key; a key that was never marked reads as false in checkAndTrack.
    */
   private static Map<String, Boolean> flagMap = new HashMap();
   private static boolean enabled = false;
   private static final String TAG = StringDecoder.decode(new byte[]{}, 83);

   private NumTracker() {
   }

   public static synchronized void markFalse(String key) {
      if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
         flagMap.put(key, Boolean.FALSE);
      }
   }

   /**
    * Tracks event 2094 with an event type when hasMedia is true, or event 2092 otherwise, before
    * the lookup, so the event is sent even for unknown keys; for example it returns true after
    * markTrue(key), and false after markFalse(key) or when the key was never marked.
    */
   public static synchronized boolean checkAndTrack(boolean hasMedia, String key) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte((byte)(hasMedia ? 1 : 0)), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
      // When the proxy handles the call, its boxed result is returned and no event is tracked.
      if (proxyResult.isSupported) {
         return (Boolean)proxyResult.result;
      } else {
         OneTrackNumBean bean;
         if (hasMedia) {
            bean = (new com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean.Builder()).num(2094).eventType(StringDecoder2.decode(new byte[]{}, 216)).build();
            DataCollectFactory.getInstance().trackNum(bean);
         } else {
            bean = (new com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean.Builder()).num(2092).build();
            DataCollectFactory.getInstance().trackNum(bean);
         }

         Boolean flag = flagMap.get(key);
         // A missing key maps to false because unboxing null would throw.
         if (flag == null) {
            return false;
         } else {
            return flag;
         }
      }
   }

   public static synchronized void markTrue(String key) {
      if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
         flagMap.put(key, Boolean.TRUE);
      }
   }
}
