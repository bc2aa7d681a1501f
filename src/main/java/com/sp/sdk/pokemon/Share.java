/*
 * Static helpers let Unity open the system share chooser with text, an image Uri, or both. Each
 * builds an ACTION_SEND intent and posts startActivity to MainActivity.mainActivity's UI thread.
 * They return true once the task is posted, so a failure inside the posted Runnable is not
 * reflected in the result. False comes back only when building or posting throws, for example when
 * mainActivity is null.
 */
package com.sp.sdk.pokemon;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Share {
    public static boolean ShareText(String text){
        try{
            //通过系统的Intent功能去分享文字，图片
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", text);
            MainActivity.mainActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    MainActivity.mainActivity.startActivity(Intent.createChooser(intent, "分享"));
                }
            });
            return true;
        }
        catch(Exception e){
            return false;
        }
    }

    public static boolean ShareImage(String image){
        try{
            //通过系统的Intent功能去分享文字，图片
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            // The string is parsed as given and sent as EXTRA_STREAM with the type fixed to
            // image/jpeg.
            Uri uri =Uri.parse(image);
            Log.i("Unity", "ShareImage url is "+uri.toString());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            MainActivity.mainActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    MainActivity.mainActivity.startActivity(Intent.createChooser(intent, "分享"));
                }
            });
            return true;
        }
        catch(Exception e){
            return false;
        }
    }

    public static boolean ShareImageAndText(String content,String imgPath)
    {
        try {
            //调用系统方法分享带图片的文字
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = imgPath.isEmpty() ? null : Uri.parse(imgPath);
            if(uri != null){
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");//分享发送的数据类型
                intent.putExtra("sms_body", content);
            }
            else{
                intent.setType("text/plain");
            }
            intent.putExtra(Intent.EXTRA_TEXT, content);
            MainActivity.mainActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    MainActivity.mainActivity.startActivity(Intent.createChooser(intent, "邀请好友"));
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
