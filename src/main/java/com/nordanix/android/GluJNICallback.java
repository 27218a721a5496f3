/*
 * Routes integer-coded requests from native code to Java-side singletons. Each static method takes
 * a message code, usually an int parameter and optional byte or char payloads, picks a branch by
 * code and returns an int, byte array, char array or nothing. Where an int is returned, codes that
 * have nothing to report, or are unknown, give 0. Payloads become Strings through new String
 * (default charset), GluUtils helpers or trim before being handed on. Targets are reached through
 * static instance fields, so those objects must exist before native code calls in; only some
 * methods test them for null first. Several requests are handed off as handler or posted messages
 * on GameLet instead of being acted on here.
 */
package com.nordanix.android;

import android.content.Intent;

import com.nordanix.android.wsop3.R;

/** Static entry points called from native code. */
public class GluJNICallback
{
  /**
   * Returns 0 for every code except 8 (1 or 0 for URL support) and 13 (current time in seconds);
   * codes outside 1–15 fall through the switch and also give 0.
   */
  public static int systemEvent(int msg, int param, byte[] data)
  {
    switch(msg)
    {
      case 1: GameLet.instance.onNativeDestroyed();
        break;
      case 2: GameLet.instance.queueDestroy();
        break;
      case 3: GameLet.instance.disableWakeLock();
        break;
      case 4: GameLet.instance.enableWakeLock();
        break;
      case 5: EngineState.instance.setEngineState(param);
        break;
      case 6: GluUtils.setFullscreen(param == 1);
        break;
      case 7: GluUtils.clearCache();
        break;
      // data must not be null for codes 8 and 12, since new String on a null array throws
      // NullPointerException; bytes are decoded with the platform default charset.
      case 8: return GluUtils.isSupportedUrl(new String(data)) ? 1 : 0;
      case 9:
        GluUtils.restartApp();
        break;
      case 10:
        GameLet.instance.showDemo();
        break;
      case 15:
        GameLet.instance.showForcedUpgrade();
        break;
      case 11:
        GameLet.instance.showUpsell();
        break;
      case 12:
        GameLet.instance.openUrl(new String(data), false);
        break;
      case 13:
        // Integer division drops the milliseconds, e.g. 5_999 ms gives 5; the long quotient is
        // then narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
      case 14:
        // Only param 1 sets the flag; any other value, including 2 or -1, clears it.
        GameLet.instance.pendingRequest = param == 1;
        break;
    }

    return 0;
  }

  /**
   * Only code 1 has an effect, passing param on unchanged; every call returns 0.
   */
  public static int gameSpecificEvent(int msg, int param, byte[] data)
  {
    if (msg == 1)
    {
      GameLet.instance.onRmsDeleteResult(param);
    }
    return 0;
  }

  /**
   * Behaves in two modes depending on whether GlobalNavActivity.instance exists. While it is null,
   * every event is queued for later, code 1 additionally launches the activity, and other codes
   * report the pending count minus one, read after queueing; e.g. if the queue now holds 3 events,
   * 2 is returned.
   */
  public static int gnsEvent(int msg, int param, byte[] data, char[] cdata)
  {
    if(GlobalNavActivity.instance == null)
    {
      // queue up the event while the activity is not running
      GlobalNavActivity.queueEvent(msg, param, data, cdata);

      // only start the activity for code 1
      if(msg == 1)
      {
        // show activity
        Intent intent = new Intent(GameLet.instance, GlobalNavActivity.class);
        // The launch path returns 0 instead of the pending count, so native code cannot read the
        // queue size from a code-1 call.
        GameLet.instance.startActivityForResult(intent, -87368189);
        return 0;
      }

      // number of pending events
      return GlobalNavActivity.pendingEventCount - 1;
    }

    // otherwise, forward the event data to the activity
    if(msg == 1)
    {
      GlobalNavActivity.instance.postShowMessage();
    }
    else if(msg == 2)
    {
      GlobalNavActivity.instance.postHideMessage();
    }
    else if(msg == 3) // "Set Message" code
    {
      // Codes 3 and 5 both set the message: 3 decodes the byte payload through
      // GluUtils.bytesToString, 5 builds it from the char payload, and code 6 below uses new
      // String on bytes. All three write to GlobalNavView.instance, not the activity, so that view
      // must exist.
      String message = GluUtils.bytesToString(data);
      GlobalNavView.instance.setMessage(message);
    }
    else if(msg == 4) // "Set Mode" code
    {
      int mode = param;
      if(mode == 3) mode = 0; // mode 3 is passed on as 0
      GlobalNavView.instance.setMode(mode);
    }
    else if(msg == 5) // "Set Message" code, char data
    {
      String message = new String(cdata);
      GlobalNavView.instance.setMessage(message);
    }
    else if(msg == 6) // "Set Title" code
    {
      String title = new String(data);
      GlobalNavView.instance.setTitle(title);
    }
    else if(msg == 7)
    {
      // do nothing, activity is already running
    }
    else if(msg == 8) // "Is Visible" query
    {
      // Codes 8 to 12 return their result directly; every other code in this mode ends at the
      // final return 0.
      boolean isVisible = GlobalNavView.instance.isShowing();
      return isVisible ? 1 : 0; // return result immediately
    }
    else if(msg == 9) // key-stored string query
    {
      String key = new String(cdata);
      // The int produced by CommonBridge is passed straight back to native code without
      // translation.
      return CommonBridge.instance.queryString(key);
    }
    else if(msg == 10) // key-stored int setter
    {
      String key = new String(cdata);
      return CommonBridge.instance.setIntValue(key, param);
    }
    else if(msg == 11) // key-stored int query
    {
      String key = new String(cdata);
      return CommonBridge.instance.queryInt(key);
    }
    else if(msg == 12) // key-stored flag setter
    {
      String key = new String(cdata);
      // Only exactly 1 maps to true; 0, 2 or any other value stores false.
      boolean value = (param == 1);
      return CommonBridge.instance.setFlag(key, value);
    }
    else if(msg == 13) // key-string array setter
    {
      int index = param;
      String value = new String(cdata);
      // Codes 13 and 15 take the same index and string inputs but call different CommonBridge
      // methods, setStringAt and setAt.
      CommonBridge.instance.setStringAt(index, value);
    }
    else if(msg == 14) // key-string array clear
    {
      int index = param;
      CommonBridge.instance.removeAt(index);
    }
    else if(msg == 15) // key-string array setter
    {
      int index = param;
      String value = new String(cdata);
      CommonBridge.instance.setAt(index, value);
    }

    // no data to return
    return 0;
  }

  /**
   * Returns nothing; codes 1 and 2 only send empty handler messages 4 and 5, codes 3, 4 and 5
   * store the char payload before sending 6, 7 and 8, and codes 6 and 7 call ActivityResultHandler
   * directly. Unknown codes do nothing.
   */
  public static void facebookEvent(int msg, int param, byte[] data, char[] cdata)
  {
    if(msg == 1)
    {
      // communicate via the message handler
      GameLet.instance.messageHandler.sendEmptyMessage(4);
    }
    else if(msg == 2)
    {
      // communicate via the message handler
      GameLet.instance.messageHandler.sendEmptyMessage(5);
    }
    else if (msg == 7)
    {
      ActivityResultHandler.instance.postToFeed(new String(cdata));
    }
    else if(msg == 3)
    {
      // The field is written before the message is sent, so the string is already in place when
      // message 6 is dispatched.
      GameLet.instance.pendingSpecialUrl = new String(cdata);
      // communicate via the message handler
      GameLet.instance.messageHandler.sendEmptyMessage(6);
    }
    else if(msg == 6)
    {
      ActivityResultHandler.instance.clearSession();
    }
    else if ( msg == 4 )
    {
      GameLet.instance.pendingSpecialUrl = new String(cdata);
      // communicate via the message handler
      GameLet.instance.messageHandler.sendEmptyMessage(7);
    }
    else if ( msg == 5 )
    {
      GameLet.instance.pendingSpecialUrl = new String(cdata);
      // communicate via the message handler
      GameLet.instance.messageHandler.sendEmptyMessage(8);
    }
    // nothing to return
  }

  public static int movieEvent(int msg, int param, byte[] data, char[] cdata)
  {
    // movieName is null whenever data is null; otherwise the default-charset string is normalized
    // by GluUtils.normalizePath.
    String movieName = (data != null ? GluUtils.normalizePath(new String(data)) : null);
    // The two branches give some codes different meanings: in the DMA branch code 5 reports
    // pendingRestart and code 14 reports 1, while in the other branch code 5 asks the controller
    // whether it is playing and code 14 reports 0.
    if(Utils.isDmaActive())
    {
      if(msg == 1)
      {
        // launch movie via activity; the file name gets the prefix "dma_"
        final boolean result = DeviceMovieActivity.playMovie("dma_" + movieName);
        if(result)
        {
            // pendingRestart is set only after a successful launch, so a later code 5 in this mode
            // reports 1 after success and keeps its previous value after failure.
            GameLet.instance.pendingRestart = true;
            GameLet.instance.postPauseMessage();
        }
        return result ? 1 : 0;
      }
      else if(msg == 5)
      {
        return GameLet.instance.pendingRestart ? 1 : 0;
      }
      else if(msg == 2)
      {
        // do nothing
      }
      else if(msg == 3)
      {
        // do nothing
      }
      else if(msg == 4)
      {
        GameLet.instance.postResumeMessage();
      }
      else if(msg == 14)
      {
        return 1;
      }
      else if(msg == 15)
      {
        // Code 15 reports DeviceSound readiness in this branch; the non-DMA branch does the same,
        // but only once a MovieController exists.
        return DeviceSound.instance.ready ? 1 : 0;
      }
    }
    else
    {
      if(msg == 1)
      {
        // Code 1 is handled before the null check below, so MovieController.instance must already
        // exist for play; a failed play is followed by stop instead of pausing the game.
        final boolean result = MovieController.instance.play(movieName);
        if(result)
            GameLet.instance.postPauseMessage();
        else
            MovieController.instance.stop();
        return result ? 1 : 0;
      }

      // Every later code, including 15 which does not use MovieController, returns 0 while no
      // controller exists.
      if(MovieController.instance == null) return 0;

      if(msg == 2)
      {
        MovieController.instance.pause();
      }
      else if(msg == 3)
      {
        MovieController.instance.resume();
      }
      else if(msg == 4)
      {
        // Slots 6 and 7 are the overlays that codes 7 and 13 make visible; code 4 hides both
        // before resuming the game.
        GluCanvasOverlayGroup.instance.setViewVisible(6, false);
        GluCanvasOverlayGroup.instance.setViewVisible(7, false);
        GameLet.instance.postResumeMessage();
      }
      else if(msg == 5)
      {
        return MovieController.instance.isPlaying() ? 1 : 0;
      }
      else if(msg == 6)
      {
        MovieController.instance.fullScreen = (param == 1);
      }
      else if(msg == 7)
      {
        // Overlay slot 6 must hold a TouchTarget whose view is a MessageView, or the cast
        // throws.
        MessageView messageView = (MessageView)GluCanvasOverlayGroup.instance.views.elementAt(6).view;
        // The text is uppercased before display, e.g. "loading" becomes "LOADING", and slot 6 is
        // shown only after the text is set.
        messageView.setText(new String(cdata).toUpperCase());
        GluCanvasOverlayGroup.instance.setViewVisible(6, true);
      }
      else if(msg == 8)
      {
        // Codes 8 to 12 only fill fields of the slot-7 input overlay; code 13 sets the initial
        // text and then makes the slot visible, so it is sent after the others for them to be in
        // place when it appears.
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.title = new String(cdata);
      }
      else if(msg == 9)
      {
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.message = new String(cdata);
      }
      else if(msg == 10)
      {
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.positiveLabel = new String(cdata);
      }
      else if(msg == 11)
      {
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.negativeLabel = new String(cdata);
      }
      else if(msg == 12)
      {
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.hint = new String(cdata);
      }
      else if(msg == 13)
      {
        OverlayInputFields inputFields = (OverlayInputFields)GluCanvasOverlayGroup.instance.views.elementAt(7).view;
        inputFields.initialText = new String(cdata);
        GluCanvasOverlayGroup.instance.setViewVisible(7, true);
      }
      else if(msg == 14)
      {
        return 0;
      }
      else if(msg == 15)
      {
        return DeviceSound.instance.ready ? 1 : 0;
      }
    }
    return 0;
  }

  /**
   * Codes 1 to 11, 15 and 16 go to DeviceSound and codes 12 to 14 go to MusicPlayer; only 14 and
   * 16 return a nonzero value. Nothing here checks DeviceSound.instance for null.
   */
  public static int mp3Event(int msg, int param, byte[] data)
  {
    if(msg == 1)
    {
      String filePath = GluUtils.bytesToString(data);
      // Any nonzero param loops, e.g. 1 or -1; only 0 plays once.
      boolean loop = (param != 0);
      DeviceSound.instance.playFile(filePath, loop);
    }
    else if(msg == 2)
    {
      DeviceSound.instance.pause();
    }
    else if(msg == 3)
    {
      DeviceSound.instance.resume();
    }
    else if(msg == 4)
    {
      int seekPos = param;
      DeviceSound.instance.seekTo(seekPos);
    }
    else if(msg == 5)
    {
      DeviceSound.instance.stop();
    }
    else if(msg == 6)
    {
      DeviceSound.instance.rewind();
    }
    else if(msg == 7)
    {
      DeviceSound.instance.release();
    }
    else if(msg == 8)
    {
      DeviceSound.instance.setPan(param);
    }
    else if(msg == 9)
    {
      int loopCount = param;
      DeviceSound.instance.setLoop(loopCount);
    }
    else if(msg == 10)
    {
      DeviceSound.instance.setPitch(param);
    }
    else if(msg == 11)
    {
      DeviceSound.instance.setRate(param);
    }
    else if(msg == 12)
    {
      MusicPlayer.instance.play();
    }
    else if(msg == 13)
    {
      MusicPlayer.instance.stop();
    }
    else if(msg == 14)
    {
      return MusicPlayer.instance.isPlaying() ? 1 : 0;
    }
    else if(msg == 15)
    {
      DeviceSound.instance.setMusicVolume(param);
    }
    else if(msg == 16)
    {
      return DeviceSound.instance.isPlaying() ? 1 : 0;
    }
    // no data to return
    return 0;
  }

  /**
   * While isReady() is false, every code except 5 returns 0 without acting, so setLevel is the
   * only call accepted before readiness.
   */
  public static int tapjoyEvent(int msg, int param, byte[] data, char[] cdata)
  {
    // pass on events to Initializer
    final Initializer tapjoy = Initializer.instance;
    if(!tapjoy.isReady() && msg != 5)
      return 0;

    if(msg == -1)
    {
      tapjoy.consume(param);
    }
    else if(msg == 3)
    {
      return tapjoy.getBalance();
    }
    else if(msg == 2)
    {
      tapjoy.start();
    }
    else if(msg == 8)
    {
      return tapjoy.getStatus();
    }
    else if(msg == 6)
    {
      return tapjoy.isBusy() ? 1 : 0;
    }
    else if(msg == 7)
    {
      return tapjoy.isConnected() ? 1 : 0;
    }
    else if(msg == 4)
    {
      return tapjoy.hasItem(param) ? 1 : 0;
    }
    else if(msg == 14)
    {
      // Because of the early return, code 14 yields 0 while not ready and 1 when ready.
      return tapjoy.isReady() ? 1 : 0;
    }
    else if(msg == 1)
    {
      // Code 1 goes to GameLet rather than to the Initializer.
      GameLet.instance.startPlayback();
    }
    else if(msg == 5)
    {
      tapjoy.setLevel(param);
    }
    else if(msg == 9)
    {
      tapjoy.setDebug(param != 0);
    }
    else if(msg == 15)
    {
      return tapjoy.getCount();
    }
    return 0;
  }

  /**
   * Logs every call except method 6. Method 1 is answered before the billing null check, so
   * availability can be queried without billing; every other method returns 0 while
   * ActivityHooks.billing is null, including 5 and 9, which call static ActivityHooks methods.
   */
  public static int iapEvent(int method, int arg, byte[] bytes)
  {
    // method 6 is not logged
    if (method != 6)
    {
      String argBytes = (bytes == null ? "null" : "not null");
      Logger.log("Entering callback GluJNI.iapEvent(" + ActivityHooks.eventName(method) + ", " + arg + ", " + argBytes + ")");
    }

    String productId = null;
    if (bytes != null)
    {
      // trim removes leading and trailing characters up to U+0020, so a payload "sku1" followed by
      // two NUL bytes becomes "sku1"; productId stays null when bytes is null.
      productId = new String(bytes).trim();
    }

    if (method == 1)
    {
        return ActivityHooks.isAvailable() ? 1 : 0;
    }

    if (ActivityHooks.billing == null)
    {
        return 0;
    }

    if (method == 2)
    {
        ActivityHooks.billing.requestProduct(productId);
    }
    else if (method == 3)
    {
        ActivityHooks.billing.restorePurchases();
    }
    else if (method == 4)
    {
        ActivityHooks.billing.finishTransaction();
    }
    else if (method == 5)
    {
        return ActivityHooks.getStatus();
    }
    else if (method == 6)
    {
        ActivityHooks.billing.setMode(arg);
    }
    else if (method == 7)
    {
        return ActivityHooks.billing.getProductStatus(productId);
    }
    else if (method == 8)
    {
        boolean purchased = ActivityHooks.billing.isProductOwned(productId);
        return purchased ? 1 : 0;
    }
    else if (method == 9)
    {
        return ActivityHooks.isReady() ? 1 : 0;
    }
    else if (method == 10)
    {
        ActivityHooks.billing.setQuantity(arg);
    }
    else if (method == 11)
    {
        ActivityHooks.billing.setOption(arg);
    }
    else if (method == 12)
    {
        boolean pending = ActivityHooks.billing.hasPendingPurchase();
        return pending ? 1 : 0;
    }
    else if (method == 13)
    {
        ActivityHooks.billing.consume(productId);
    }
    else if (method == 14)
    {
        ActivityHooks.processResult(productId);
    }

    return 0;
  }

  /**
   * Returns a char array on every path checked here: "@" when billing is null, the summary for
   * method 105 without reading arg, and otherwise getValue with the method and the encoded
   * default-charset string of arg, which then must not be null.
   */
  public static char[] iapGetter(int method, byte[] arg)
  {
      String result;
      if (ActivityHooks.billing == null)
      {
          Logger.log("Warning: Called iapGetter() when IAP null");
          result = "@";
      }
      else if (method == 105)
      {
          result = ActivityHooks.billing.getSummary();
      }
      else
      {
          String param = new String(arg);
          result = ActivityHooks.billing.getValue(method, ActivityHooks.billing.encodeArgs(param));
      }
      return result.toCharArray();
  }

  /**
   * Stores the four values in NetworkState.settings, with region passed through
   * GluUtils.parseFlag, and only after all four are set posts the destroy message. Each array must
   * be non-null for new String.
   */
  public static void iapRequest(byte[] userId, byte[] sessionToken, byte[] deviceId, byte[] region)
  {
        NetworkState.settings.userId = new String(userId);
        NetworkState.settings.sessionToken = new String(sessionToken);
        NetworkState.settings.deviceId = new String(deviceId);
        NetworkState.settings.region = GluUtils.parseFlag(new String(region));

        GameLet.instance.postDestroyMessage();
  }

  /**
   * Return conventions differ by code: code 1 returns encoded menu text, codes 5 and 6 return
   * PushInstaller arrays, codes 2 and 4 return a one-byte status, and codes 3, 7 and unknown codes
   * return null.
   */
  public static byte[] pushEvent(int msg, int param, byte[] data)
  {
    // first case: return value
    if(msg == 1)
      return Utils.encodeBytes(Utils.getString(R.string.IDS_PUSH_MENU_OPTION), true);

    // second case: return code as single byte
    int code = 0;
    if(msg == 2)
    {
      code = PushInstaller.instance.getInstallStatus();
    }
    else if( msg == 3)
    {
      GameLet.instance.postPushInstallMessage();
    }
    else if(msg == 4)
    {
      code = PushInstaller.instance.hasPendingData();
    }
    else if(msg == 5)
    {
      // third case: return array
      return PushInstaller.instance.getPendingDataBytes();
    }
    // case: return array
    else if(msg == 6)
    {
      return PushInstaller.instance.getPendingSecretBytes();
    }
    // case: clear data
    else if(msg == 7)
    {
      PushInstaller.instance.clearPendingData();
    }
    // A zero status and codes that leave code at 0 all yield null; a nonzero status keeps only its
    // low 8 bits, e.g. 300 becomes the byte 44.
    return code == 0 ? null : new byte[]{ (byte) code };
  }

  /**
   * Returns null and logs the request size when no DeviceSound exists; otherwise the result comes
   * from DeviceSound.readAudio.
   */
  public static byte[] getAudioDataArray(int numBytes)
  {
    if(DeviceSound.instance == null)
    {
      Logger.log("getAudioDataArray(" + numBytes + ") called with DeviceSound instance null.");
      return null;
    }

    return DeviceSound.instance.readAudio(numBytes);
  }

  /**
   * Logs and returns without action when DeviceSound is missing, so playback setup is skipped
   * entirely in that case.
   */
  public static void initAudioPlayback(final int last, final int bufferDataSize, final int bytesPerSample)
  {
    Logger.log("java initAudioPlayback()");
    if(DeviceSound.instance == null)
    {
      Logger.log("initAudioPlayback() called with DeviceSound instance null.");
      return;
    }

    DeviceSound.instance.initPlayback(last, bufferDataSize, bytesPerSample);
  }

  public static int gameCenterEvent(int action, int value, int progress)
  {
    return OpenFeintBridge.handleEvent(action, value, progress);
  }

  /**
   * Returns 0 for every code while DeviceSound.instance is null; with it present, only code 7 can
   * return 1.
   */
  public static int soundEvent(int msg, int param, byte[] data)
  {
    if(DeviceSound.instance == null)
    {
      Logger.log("javaSoundEvent() called with DeviceSound instance null.");
      return 0;
    }

    if(msg == 6)
    {
        if(DeviceSound.instance == null)
        {
          Logger.log("writeAudioData() called with DeviceSound instance null.");
          return 0;
        }

        // The byte payload and param are passed unchanged to writeAudio.
        DeviceSound.instance.writeAudio(data, param);
    }
    else if(msg == 1)
    {
        DeviceSound.instance.play();
    }
    else if(msg == 2)
    {
        DeviceSound.instance.stopPlayback();
    }
    else if(msg == 3)
    {
        DeviceSound.instance.flush();
    }
    else if(msg == 4)
    {
        // Code 4 only marks a resume request when audio is available; otherwise it has no effect.
        if(DeviceSound.isAudioAvailable())
        {
          DeviceSound.instance.resumeRequested = true;
        }
    }
    else if(msg == 5)
    {
        DeviceSound.instance.setVolume(param);
    }
    else if(msg == 7)
    {
        return DeviceSound.isAudioAvailable() ? 1 : 0;
    }
    return 0;
  }

  /**
   * Any nonzero type is passed as true, e.g. 2 and -1 both count; the duration is forwarded
   * unchanged.
   */
  public static void vibrationEvent(int type, int duration)
  {
    if(DeviceSound.instance == null)
    {
      Logger.log("vibrationEvent() called with DeviceSound instance null.");
      return;
    }

    DeviceSound.instance.vibrate(type != 0, duration);
  }

  /**
   * When ads are disabled, AdController is never touched and only code 15 returns 1; all other
   * codes return 0. When enabled, code 5 and codes outside 1–19 fall through to 0, and codes 9 and
   * 15 both report isAdVisible.
   */
  public static int adEvent(int msg, int param, byte[] data)
  {
    if(!BuildFlags.adsEnabled)
    {
      return (msg == 15) ? 1 : 0;
    }

    switch(msg)
    {
      case 1 : { AdController.showAd(param); } break;
      case 2 : { AdController.hideAd(param); } break;
      case 3 : return AdController.getAdState();
      case 4 : { AdController.refreshAd(); } break;
      case 6 : return AdController.getAdInfo(param);
      case 7 : { AdController.setAdPosition(param); } break;
      case 8 : return AdController.getAdSize(param);
      case 9 : return AdController.isAdVisible() ? 1 : 0;
      case 10 : return AdController.isAdLoaded() ? 1 : 0;
      case 11 : return AdController.isAdEnabled() ? 1 : 0;
      case 12 : { AdController.setAdSlot(param); } break;
      case 13 : return AdController.hasAd() ? 1 : 0;
      case 14 : { AdController.loadAd(param); } break;
      case 15 : return AdController.isAdVisible() ? 1 : 0;
      case 16 : return AdController.getAdCount();
      case 17 : { AdController.setAdLimit(param); } break;
      case 18 : { AdController.setAdTag(param); } break;
      case 19 : { AdController.setAdLevel(param); } break;
    }
    return 0;
  }
}
