/*
 * Runs the app once with TwitterStandIn and GmailStandIn started and pointed to first. It draws
 * the main window's decor view into a bitmap and saves it as a PNG. Then it closes the app and
 * stops both services, in that order.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gmailstandin.GmailStandIn;
import twitterstandin.TwitterStandIn;

/**
 * Starts the app as its launcher would, with twitter4j and the Gmail client pointed at their
 * stand-ins, and writes a picture of the main screen to target/main-screen.png (README: how to
 * start the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRunner {

    @Test
    public void startTheAppAndPictureTheMainScreen() throws Exception {
        TwitterStandIn twitter = new TwitterStandIn();
        twitter.start(0);
        twitter.pointTwitter4j();
        GmailStandIn gmail = new GmailStandIn();
        gmail.start();
        gmail.pointGmailClient();
        AppDriver app = new AppDriver();
        View screen = app.activity.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, or createBitmap throws; the
        // native graphics mode lets draw() put real pixels into the bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen: " + file.getAbsolutePath());
        AppDriver.closeAll();
        twitter.stop();
        gmail.stop();
    }
}
