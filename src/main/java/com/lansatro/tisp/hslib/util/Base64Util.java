/*
 * Same Base64 and random-interleave scheme as Base64EnDecode, using StringBuilder, and
 * decodeRandom checks emptiness with TextUtils. enCodeRandom doubles the text length before
 * encoding, and decodeRandom keeps the odd-index characters after decoding.
 */
package com.lansatro.tisp.hslib.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Base64Util {
    
    
    public static String enCode(String data){
        try {
            // The default platform charset is used here and in deCode, so both ends must share it.
            byte[] encode = data.getBytes();
            String base64Encoded =
                Base64.encodeToString(encode, Base64.DEFAULT);
            Log.i("Test", "encodeToString >>> " + base64Encoded);
            return base64Encoded;
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any exception the original text is returned; a null input returns null.
            return data;
        }
    }
    
    
     public static String deCode(String data){
          String decoded = new String(
                 Base64.decode(data.getBytes(), Base64.DEFAULT));
          return decoded;
     }

     /**
      * 随机码加密
      * @param data
      * @return
      */
     public static String enCodeRandom(String data){
         if (data == null || data.length() == 0) {
            return "";
        }
         List<String> stringList = new ArrayList<String>();
         for (int i = '0'; i < '9' + 1; i++) {//数字
            stringList.add(String.valueOf((char)i));
          }
         for (int i = 'A'; i < '~' + 1; i++) {//字母及其他
             stringList.add(String.valueOf((char)i));
          }
        int dataLength = data.length();
        // 10 digits plus 'A' through '~' (62 characters) gives 72 choices.
        int listLen = stringList.size(); 
        StringBuilder stringBuffer = new StringBuilder("");
        for (int i = 0; i < dataLength; i++) {
            int index = new Random().nextInt(listLen) % listLen;
            // Each input character is preceded by one random pool character, so "ab" can become
            // "7aZb".
            stringBuffer.append(stringList.get(index)).append(data.charAt(i));
        }
        return enCode(stringBuffer.toString());
     }
     /**
      * 解密
      * @param data
      * @return
      */
     public static String decodeRandom(String data){
         String decString = deCode(data);
         StringBuilder stringBuffer = new StringBuilder("");
         // An empty decoded string leaves the builder empty, so "" is returned.
         if(!TextUtils.isEmpty(decString) && decString.length() > 0) {
             for (int i = 0; i < decString.length(); i++) {
                 // Odd indexes hold the original characters: "7aZb" gives "ab".
                 if (i%2 == 1) {
                     stringBuffer.append(decString.charAt(i));
                 }
             }
         }
         return stringBuffer.toString();
     }
}
