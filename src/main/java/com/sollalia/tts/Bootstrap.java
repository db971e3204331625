/*
 * Picks the launch screen: on API level Honeycomb or later with a screen diagonal over seven
 * inches it starts Tablet, otherwise Main, then finishes itself on its first resume.
 */
package com.sollalia.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class Bootstrap extends Activity {
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  if(isApiHoneycomb() && isScreenSizeXlarge(this)) 
  {               
   Intent i = new Intent(this, Tablet.class);
   startActivity(i);  
  } 
  else 
  {           
   Intent i = new Intent(this, Main.class);
   startActivity(i);
  }        
  super.onCreate(savedInstanceState);
 }
 
 static boolean isApiHoneycomb() 
 {
     return Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB;
 }
 
 //Check the device's screen diagonal in inches, based on its width and height
 static boolean isScreenSizeXlarge(Activity activity)     
 {                   
  DisplayMetrics display = activity.getResources().getDisplayMetrics();
     double width = display.widthPixels / display.xdpi;
     double height = display.heightPixels / display.ydpi;
     // Pixels over dots per inch give inches, e.g. 1280x800 at 160 dpi is 8 by 5 inches, diagonal
     // about 9.43, so Tablet.
     double diagonal = Math.sqrt(width*width + height*height);
     return diagonal > 7;    
 }
 
 @Override
      protected void onResume()
      {
          // Finishing on resume drops this screen, so Back does not return to it.
          this.finish();
          super.onResume();
      }    
}
