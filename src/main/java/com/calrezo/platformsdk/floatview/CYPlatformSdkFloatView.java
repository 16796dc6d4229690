/*
 * Puts a draggable logo in a small window attached to the host Activity and handles its docking,
 * fading and hiding. init measures the screen, builds LayoutParams and adds the view to the
 * Activity's WindowManager, so the context must be an Activity. onTouch drags the window and, on
 * release, snaps it to the nearer side edge and starts a timer. The timer's ticks go through
 * mTimerHandler, which tucks half the logo off screen. show and hide post to webHandler, which
 * changes visibility on the thread that built the view; destroy removes the window and stops the
 * timer.
 */
package com.calrezo.platformsdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrezo.platformsdk.contact.finalUrl.CYPlatformSdkContactFinalString;

import java.util.Timer;
import java.util.TimerTask;

public class CYPlatformSdkFloatView extends FrameLayout implements View.OnTouchListener {

  //记录悬浮窗的位置
  private boolean mIsRight;
  /**
   * Display size in pixels, refreshed on configuration change; the width is the x used for docking
   * on the right.
   */
  private int mScreenWidth, mScreenHeight;
  private WindowManager.LayoutParams mWmParams;
  private ImageView mIvFloatLogo;

  private WindowManager mWindowManager;
  private Context mContext;
  /**
   * Set once a move passes the 3-pixel threshold and cleared on the next press; while true, a
   * click does nothing.
   */
  private boolean mDraging;
  /**
   * Set by timerForHide and cleared after one tuck or by hide and onreset, so each arming tucks
   * the logo at most once.
   */
  private boolean mCanHide;
  private Timer mTimer;
  private TimerTask mTimerTask;
  private final int HANDLER_TYPE_HIDE_LOGO = 100;
  private final int HANDLER_TYPE_CANCEL_ANIM = 101;
  /**
   * While true, a show request restores the full logo and restarts the timer; a CANCEL_ANIM
   * message clears it right after.
   */
  private boolean mShowLoader = true;

  public CYPlatformSdkFloatView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // The cast throws ClassCastException for a context that is not an Activity, such as the
    // application context.
    mWindowManager = ((Activity) context).getWindowManager();

    //得到屏幕尺寸
    DisplayMetrics dm = new DisplayMetrics();
    mWindowManager.getDefaultDisplay().getMetrics(dm);
    mScreenWidth = dm.widthPixels;
    mScreenHeight = dm.heightPixels;
    mWmParams = new WindowManager.LayoutParams();
    //设置window type
    mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
    //设置图片格式，效果为背景透明,应该是像素组合的效果
    mWmParams.format = PixelFormat.RGBA_8888;
    // Not focusable, so key input keeps going to the Activity's own window.
    mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    //调整悬浮窗口左上角相对于父容器的偏移位置
    mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
    //以屏幕左上角为原点，设置x、y初始值
    mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
    mWmParams.x = 0;
    // Starts on the left edge one eighth of the way down; a height of 1920 gives y = 240.
    mWmParams.y = mScreenHeight / 8;
    //设置悬浮窗口长宽数据
    mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    View rootView = createView(context);
    addView(rootView);//自定义悬浮窗界面

    // Adding the view here shows it as soon as it is built; removeFloatView is the only place it
    // is taken out.
    mWindowManager.addView(this, mWmParams);
    // There is one Timer per view; after destroy cancels it, timerForHide no longer schedules
    // anything.
    mTimer = new Timer();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    DisplayMetrics dm = new DisplayMetrics();
    mWindowManager.getDefaultDisplay().getMetrics(dm);
    mScreenWidth = dm.widthPixels;
    mScreenHeight = dm.heightPixels;
    int tempX = mWmParams.x;
    int tempY = mWmParams.y;

    // Both orientations do the same: a right-docked window moves to the new screen width, and a
    // left one keeps its coordinates.
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        if (mIsRight) {
          mWmParams.x = mScreenWidth;
          mWmParams.y = tempY;
        } else {
          mWmParams.x = tempX;
          mWmParams.y = tempY;
        }
        break;

      case Configuration.ORIENTATION_LANDSCAPE:
        if (mIsRight) {
          mWmParams.x = mScreenWidth;
          mWmParams.y = tempY;
        } else {
          mWmParams.x = tempX;
          mWmParams.y = tempY;
        }
        break;

      default:
        break;
    }
    mWindowManager.updateViewLayout(this, mWmParams);//刷新显示
  }

  private View createView(Context context) {

    LayoutInflater inflater = LayoutInflater.from(context);
    //获取浮动窗口视图所在布局
    View rootFloatView = inflater.inflate(CYPlatformSdkResourceUtils.getLayoutId(context, "zx_platform_widget_float_view"), null);

    mIvFloatLogo = rootFloatView.findViewById(CYPlatformSdkResourceUtils.getId(context, "float_view_icon_imageView"));
    // onTouch returns false, so the click listener below still gets taps.
    rootFloatView.setOnTouchListener(this);

    rootFloatView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // With no user, or before the game is entered, a toast appears; otherwise a drag is
        // ignored and a tap opens the user center.
        if (CYPlatformSdkContactFinalString.user != null && CYPlatformSdkContactFinalString.isEnterGame) {

          if (!mDraging) {
            //这里是自己的点击处理事件
            if (mIsRight) {
              mIvFloatLogo.setX(0);
            } else {
              mIvFloatLogo.setX(0);
            }
            mWindowManager.updateViewLayout(CYPlatformSdkFloatView.this, mWmParams);
            // Re-armed so that the next show restores the full logo.
            mShowLoader = true;
            Intent intent = new Intent(context, CYPlatformSdkFloatUserCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          }
        } else {
          Toast.makeText(mContext, "\u8bf7\u5148\u8fdb\u5165\u6e38\u620f", Toast.LENGTH_SHORT).show();
        }
      }
    });
    //调用浮动窗口,大小适应内容
    rootFloatView.measure(MeasureSpec.makeMeasureSpec(0,
        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
        MeasureSpec.UNSPECIFIED));


    return rootFloatView;
  }

  private float mTouchStartX;
  private float mTouchStartY;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    System.out.println("PPPPPPPPPPPPP");
    //获取相对屏幕的坐标，即以屏幕左上角为原点
    removeTimerTask();

    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    System.out.println("getRawX():  " + x + "  getRawY():  " + getRawY());

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Finger offsets inside the view; MOVE subtracts them from the raw screen coordinates so
        // the window stays under the finger.
        mTouchStartX = event.getX();
        mTouchStartY = event.getY();

        // A tucked right-side logo is pulled back by half its width, so x 80 with width 100
        // becomes 30; otherwise it goes to 0.
        if (mIsRight) {
          if (mIvFloatLogo.getX() > mIvFloatLogo.getMeasuredWidth() / 2) {
            mIvFloatLogo.setX(mIvFloatLogo.getX() - mIvFloatLogo.getMeasuredWidth() / 2);
          } else {
            mIvFloatLogo.setX(0);
          }
        } else {

          mIvFloatLogo.setX(0);
        }
        mWmParams.alpha = 0.7f;
        mWindowManager.updateViewLayout(this, mWmParams);
        mDraging = false;
        break;
      // No break: UP falls through to CANCEL, so both snap the window to an edge.
      case MotionEvent.ACTION_UP:
        System.out.println("ACTION_UP_____>>>>>>>>>getX()   " + mIvFloatLogo.getX() +
            ">>>>>>>>>getMeasuredWidth()  " + mIvFloatLogo.getMeasuredWidth() / 2);
      case MotionEvent.ACTION_CANCEL:
        // Docks to the nearer edge: with width 1080, x 600 (≥ 540) docks right at 1080 and x 300
        // docks left at 0.
        if (mWmParams.x >= mScreenWidth / 2) {
          mWmParams.x = mScreenWidth;
          mIsRight = true;
        } else if (mWmParams.x < mScreenWidth / 2) {
          mIsRight = false;
          mWmParams.x = 0;
        }
        mIvFloatLogo.setImageResource(CYPlatformSdkResourceUtils.getDrawableId(mContext, "zx_platform_img_floatview"));
        timerForHide();
        mWindowManager.updateViewLayout(this, mWmParams);
        // 初始化

        mTouchStartY = mTouchStartX = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        float moveX = event.getX();
        float moveY = event.getY();
        // 如果移动量大于3才移动
        if (Math.abs(mTouchStartX - moveX) > 3 || Math.abs(mTouchStartY - moveY) > 3) {
          mDraging = true;
          mWmParams.x = (int) (x - mTouchStartX);
          mWmParams.y = (int) (y - mTouchStartY);
          mWindowManager.updateViewLayout(this, mWmParams);
        }
        break;
    }

    // Leaving the event unconsumed lets the click listener handle taps.
    return false;
  }

  private String getRawY() {

    return null;
  }

  /**
   * 去掉定时器
   */
  private void removeTimerTask() {
    // Cancels only the task; the Timer stays alive for the next schedule.
    if (mTimerTask != null) {
      mTimerTask.cancel();
      mTimerTask = null;
    }
  }

  private void removeFloatView() {
    // removeView throws if the view is not attached, as on a second destroy; the error is printed
    // and ignored.
    try {
      mWindowManager.removeView(this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void hide() {
    // Cleared first, so the HIDE_LOGO message below finds it false and leaves the logo's position
    // as it is; only the visibility message acts.
    mCanHide = false;
    Message msg = new Message();
    msg.what = 2;
    webHandler.sendMessage(msg);
    Message message = mTimerHandler.obtainMessage();
    message.what = HANDLER_TYPE_HIDE_LOGO;
    mTimerHandler.sendMessage(message);
    removeTimerTask();
  }

  public void onreset() {
    //设置整体

    mWmParams.x = 0;
    // Returns to the starting left position and cancels any armed tuck; the timer task is left as
    // it is.
    mWmParams.y = mScreenHeight / 8;
    mWmParams.alpha = 0.7f;
    mCanHide = false;
    // 设置X
    mIvFloatLogo.setX(0);

    mWindowManager.updateViewLayout(this, mWmParams);//刷新显示
  }

  public void show() {
    // Posts only when the view is not visible, so repeated calls add no messages.
    if (getVisibility() != VISIBLE) {
      Message msg = new Message();
      msg.what = 1;
      webHandler.sendMessage(msg);
    }

  }

  public Handler webHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // 1 shows the view and 2 hides it; a hide is ignored while no user is set.
      if (msg.what == 1) {
        setVisibility(VISIBLE);
        if (mShowLoader) {
          mIvFloatLogo.setImageResource(CYPlatformSdkResourceUtils.getDrawableId(mContext, "zx_platform_img_floatview"));
          mWmParams.alpha = 0.7f;
          if (mIsRight) {
            mIvFloatLogo.setX(mIvFloatLogo.getX());
          } else {
            mIvFloatLogo.setX(0);
          }
          mWindowManager.updateViewLayout(CYPlatformSdkFloatView.this, mWmParams);//刷新显示

          timerForHide();
          // This runs after the current message and clears mShowLoader, so later shows only change
          // visibility.
          mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
        }
      } else if (msg.what == 2) {
        if (CYPlatformSdkContactFinalString.user == null) {
          return;
        }
        setVisibility(GONE);
      }
    }
  };

  final Handler mTimerHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
        if (mCanHide) {
          mCanHide = false;
          if (mIsRight) {
            // Tucks half the logo past the docked edge: with width 100 on the left, x becomes -50;
            // on the right, x grows by 50.
            mIvFloatLogo.setX(mIvFloatLogo.getMeasuredWidth() / 2 + mIvFloatLogo.getX());
          } else {
            mIvFloatLogo.setX(-mIvFloatLogo.getMeasuredWidth() / 2);
          }
          mWmParams.alpha = 0.7f;
          mWindowManager.updateViewLayout(CYPlatformSdkFloatView.this, mWmParams);
        }
      } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
        mShowLoader = false;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * 6秒后隐藏，之后每3秒触发一次
   */
  private void timerForHide() {  // 显示 且提起定时

    mCanHide = true;
    if (mTimerTask != null) {
      try {
        mTimerTask.cancel();
        mTimerTask = null;
      } catch (Exception ignored) {
      }
    }
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
      }
    };
    if (mCanHide && mTimer != null) {
      // The first tick comes after 6 s and then one every 3 s; ticks after the first tuck find
      // mCanHide false and do nothing until timerForHide runs again.
      mTimer.schedule(mTimerTask, 6000, 3000);
    }
  }

  /**
   * 销毁
   */
  public void destroy() {
    // A cancelled Timer cannot be rescheduled, so after this the view is not reused and a new one
    // must be built.
    hide();
    removeFloatView();
    removeTimerTask();
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    try {
      mTimerHandler.removeMessages(1);
    } catch (Exception e) {
    }
  }
}
