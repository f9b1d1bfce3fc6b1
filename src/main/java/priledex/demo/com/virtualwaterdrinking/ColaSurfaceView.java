/*
 * Animates a glass of cola on a SurfaceView that tilts with the device, fills up, foams and is
 * drunk. A RenderThread repeatedly locks the canvas and calls update, then draw, while
 * onSensorChanged smooths sensor readings into a tilt that updateWater turns into waterMatrix and
 * the liquid's clip path. update runs a state machine from READYTOFILL through FILLING to IDLE,
 * and from there to DRINKING once the surface line rises above the view's top at either side edge.
 * Draining then lowers the level, and after two seconds it calls activity.reloadData and stops the
 * thread. surfaceChanged sizes every derived value, and sounds play only after prepareSounds has
 * created both players.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import priledex.demo.com.virtualwaterdrinking.helper.Constants;

/**
 * Also a SensorEventListener, so the owner must register it for sensor events and set activity,
 * which update calls when drinking ends.
 */
public class ColaSurfaceView extends SurfaceView implements SensorEventListener, SurfaceHolder.Callback {
    /**
     * Foam drawables are looked up as cola_foam_0 up to cola_foam_40, and drawFoam clamps every
     * frame index into 0..40.
     */
    static private final int FOAM_FRAME_COUNT = 41;
    /**
     * Static, so each new instance refills the same shared table; getIdentifier gives 0 for a name
     * that does not exist.
     */
    public static final int[] foamFrameIds = new int[FOAM_FRAME_COUNT];
    public final int bubbleSizeBase;
    public final int bubbleSizeRange;
    public final int bubbleSpeedBase;
    public final int bubbleSpeedRange;
    public final int bubbleVisibleDuration;
    /**
     * Pixels drained per millisecond: the pixel dimension divided by 1000, since update's delta is
     * in milliseconds.
     */
    public final float drinkSpeed;
    public int bottleHeight;
    public MainActivity activity;
    public Context context;
    public Resources resources;
    public String packageName;
    public Display display;
    public Random random;
    public Random heightRandom;
    public int width;
    public int height;
    /**
     * Current step of the READYTOFILL, FILLING, IDLE, DRINKING cycle that update advances each
     * frame.
     */
    public FillState fillState;
    public long lastFrameTime;
    /**
     * Height of the liquid in pixels above bottomY; it climbs to bottleHeight while filling and
     * falls by delta times drinkSpeed while drinking.
     */
    public float fillLevel;
    public int fillElapsed;
    /**
     * Starts from a resource value but prepareSounds replaces it with the pour sound's length, so
     * the fill ends as the sound does.
     */
    public int fillDuration;
    public float startX;
    public float surfaceRadius;
    public float tiltOffset;
    public float bottomY;
    public Vector<Bubble> bubbles;
    public Bitmap[] bubbleBitmaps;
    public Matrix waterMatrix;
    public boolean muted;
    public Matrix scaleMatrix;
    public float scale;
    public float yOffset;
    public int foamWidth;
    public int foamHeight;
    public float centerX;
    public float centerY;
    public float tiltScale;
    public SurfaceHolder holder;
    public Bitmap background;
    public Rect backgroundSrc;
    public Rect backgroundDst;
    public Rect[] bubbleBounds;
    public Rect drawRect;
    public Path clipPath;
    public Path wavePath;
    public float[] waveBounds;
    public int bubbleInterval;
    public int bubbleMinX;
    public int bubbleRangeX;
    public RenderThread renderThread;
    public Bitmap currentFrame;
    /**
     * Start time in ms of the current foam pulse; -1 means not yet started, and drawFoam then
     * stamps the current time.
     */
    public long pulseReverse = -1;
    public boolean foamReversed = false;
    /**
     * Index of the frame now held in currentFrame; MIN_VALUE matches no index, so the first
     * drawFoam call always decodes.
     */
    public int decodedFoamFrame = Integer.MIN_VALUE;
    public MediaPlayer fillSound;
    public MediaPlayer drinkSound;
    // Track whether the fill MediaPlayer has been prepared yet
    public boolean fillSoundReady = false;
    // Track whether the drink MediaPlayer has been prepared yet
    public boolean drinkSoundReady = false;

    // If fill sound was requested before it was prepared, start it once it is ready
    public boolean pendingFillSound = false;
    /**
     * Static, so shared by all instances; set between lockCanvas and unlockCanvasAndPost so the
     * canvas is posted at most once.
     */
    public static boolean iscanvaslocked;


    public ColaSurfaceView(Context context) {
        this(context, null, 0);
    }

    public ColaSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ColaSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registers this view as the holder's callback, so surfaceCreated, surfaceChanged and
        // surfaceDestroyed reach it.
        setHolder(getHolder(), true);
        display = ((WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        random = new Random(System.currentTimeMillis());
        // A second generator with a different seed is used only for bubble start depths.
        heightRandom = new Random(System.currentTimeMillis() / 2);
        this.context = context;
        resources = context.getResources();
        packageName = context.getPackageName();
        fillState = FillState.READYTOFILL;
        bubbles = new Vector<Bubble>();
        // Resolves each foam frame by name once, so drawFoam can decode frames by index later.
        for (int i = 0; i < foamFrameIds.length; i++) {
            foamFrameIds[i] = resources.getIdentifier("cola_foam_" + i, "drawable", packageName);
        }
        setSoundEffectsEnabled(false);
        bubbleSizeBase = resources.getInteger(R.integer.bubbles_size_base);
        bubbleSizeRange = resources.getInteger(R.integer.bubbles_size_range);
        bubbleSpeedBase = resources.getDimensionPixelSize(R.dimen.bubbles_speed_base);
        bubbleSpeedRange = resources.getDimensionPixelSize(R.dimen.bubbles_speed_range);
        bubbleInterval = resources.getInteger(R.integer.virtualcola_bubbles_interval_default);
        bubbleVisibleDuration = resources.getInteger(R.integer.virtualcola_bubbles_visable_duration);
        fillDuration = resources.getInteger(R.integer.virtualcola_bottle_fill_duration);
        drinkSpeed = resources.getDimensionPixelSize(R.dimen.drinking_speed) / 1000f;
        scaleMatrix = new Matrix();
        waterMatrix = new Matrix();
        backgroundMatrix = new Matrix();
        bubbleBitmaps = new Bitmap[3];
        bubbleBitmaps[0] = ((BitmapDrawable) resources.getDrawable(R.drawable.cola_bubble)).getBitmap();
        bubbleBitmaps[1] = ((BitmapDrawable) resources.getDrawable(R.drawable.cola_bubble2)).getBitmap();
        bubbleBitmaps[2] = ((BitmapDrawable) resources.getDrawable(R.drawable.cola_bubble3)).getBitmap();
        bubbleBounds = new Rect[4];
        bubbleBounds[0] = new Rect(0, 0, bubbleBitmaps[0].getWidth(), bubbleBitmaps[0].getHeight());
        bubbleBounds[1] = new Rect(0, 0, bubbleBitmaps[1].getWidth(), bubbleBitmaps[1].getHeight());
        bubbleBounds[2] = new Rect(0, 0, bubbleBitmaps[2].getWidth(), bubbleBitmaps[2].getHeight());
        drawRect = new Rect();
        background = ((BitmapDrawable) resources.getDrawable(Constants.bgback)).getBitmap();
        backgroundSrc = new Rect(0, 0, background.getWidth(), background.getHeight());
        backgroundDst = new Rect();
        clipPath = new Path();
        wavePath = new Path();
        tiltVector = new float[2];
        unitTilt = new float[2];
        currentTilt = new float[2];
        waveBounds = new float[4];
        waveRect = new float[4];
        // Frame 0 is decoded only to read the foam size; surfaceChanged derives the foam scale
        // from foamHeight.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, foamFrameIds[0]);
        foamWidth = bitmap.getWidth();
        foamHeight = bitmap.getHeight();
    }

    /**
     * Picks a foam frame, decodes it only when it changes, and tiles it along the surface line in
     * the liquid's coordinates, the canvas already being concatenated with waterMatrix.
     */
    public final void drawFoam(Canvas canvas) {
        int currentFoamFrame;
        if (fillState == FillState.FILLING) {
            // Counts down as the glass fills: with fillDuration 4000 and fillElapsed 2000,
            // 2000*41/4000 is 20, giving frame 21; at the start 41 is clamped to 40.
            currentFoamFrame = FOAM_FRAME_COUNT - (fillElapsed * FOAM_FRAME_COUNT / fillDuration);
        } else {
            if (pulseReverse == -1)
                pulseReverse = System.currentTimeMillis();
            // Advances one frame per 55 ms; a negative count, from a clock step, restarts the
            // pulse.
            int count = (int) (System.currentTimeMillis() - pulseReverse) / 55;
            if (count < 0) {
                pulseReverse = System.currentTimeMillis();
                count = 0;
            } else if (count > 40) {
                foamReversed ^= true;
                pulseReverse = System.currentTimeMillis() - 1100;
                count = 20;
            }
            // Maps counts 20..40 to frames 40..20. After the first rise from 0, the foam swings
            // between frames 20 and 40; for example, a count of 30 while reversed shows frame 30
            // and 25 shows 35.
            if (foamReversed)
                count = 40 - (count - 20);
            currentFoamFrame = count;
        }
        if (currentFoamFrame < 0)
            currentFoamFrame = 0;
        if (currentFoamFrame > FOAM_FRAME_COUNT - 1)
            currentFoamFrame = FOAM_FRAME_COUNT - 1;
        // Decoding a bitmap is costly, so it is done only when the frame index differs from the
        // one already held.
        if (decodedFoamFrame != currentFoamFrame || decodedFoamFrame == Integer.MIN_VALUE) {
            decodedFoamFrame = currentFoamFrame;
            currentFrame = BitmapFactory.decodeResource(resources, foamFrameIds[currentFoamFrame]);
        }
        // This local shadows the field with the scaled tile width used as the step.
        int foamWidth = (int) (this.foamWidth * this.scale);
        scaleMatrix.setScale(this.scale, this.scale, 0, 0);
        scaleMatrix.postTranslate(0, yOffset);
        int bitmapX = 0;
        boolean flip = false;
        // Alternate tiles are mirrored so their edges meet: a tile mirrored about x=0 spans minus
        // one tile width to 0, and moving it by bitmapX (2, 4, ... tile widths) puts it at tile 1,
        // 3, and so on. This covers the surface's full width of 2*surfaceRadius.
        for (int x = 0; x < surfaceRadius * 2; x += foamWidth) {
            canvas.drawBitmap(currentFrame, scaleMatrix, null);
            flip ^= true;
            if (flip) {
                scaleMatrix.setScale(-this.scale, this.scale, 0, 0);
                bitmapX += foamWidth * 2;
            } else {
                scaleMatrix.setScale(this.scale, this.scale, 0, 0);
            }
            scaleMatrix.postTranslate(bitmapX, yOffset);
        }
    }

    /**
     * Asks the thread to stop and blocks until it ends, retrying the join after each interrupt;
     * the caller therefore waits for the current frame to finish.
     */
    public void stopRenderThread() {
        if (renderThread != null) {
            boolean retry = true;
            renderThread.setRunning(false);
            while (retry) {
                try {
                    renderThread.join();
                    retry = false;
                    renderThread = null;
                } catch (InterruptedException e) {
                }
            }

        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Clears to transparent first so nothing from the previous frame remains when the liquid
        // moves.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Before filling begins nothing but the cleared canvas is drawn.
        if (fillState != FillState.READYTOFILL) {
            canvas.save();
            try {
                // The clip is the liquid region in screen space, so the background and bubbles
                // appear only inside the liquid.
                canvas.clipPath(clipPath);
                canvas.drawBitmap(background, backgroundSrc, backgroundDst, null);
                // Bubble positions are in the liquid's coordinates, where y=0 is the surface line
                // and positive y lies below it.
                canvas.concat(waterMatrix);
                for (Bubble bubble : bubbles) {
                    int y = (int) bubble.y;
                    drawRect.set(bubble.x, y, bubble.x + bubble.displayWidth, y + bubble.displayWidth);
                    canvas.drawBitmap(bubbleBitmaps[bubble.bitmapIndex], bubbleBounds[bubble.bitmapIndex], drawRect, null);
                }
            } finally {
                canvas.restore();
            }
            // Foam is drawn after restoring, outside the clip, so the part above the surface line
            // stays visible.
            canvas.save();
            try {
                canvas.concat(waterMatrix);
                drawFoam(canvas);
            } finally {
                canvas.restore();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * When a glass is in progress but not IDLE, this clears bubbles, goes back to READYTOFILL and
     * stops the sounds. The tilt and timers are reset in every case.
     */
    public final void resetFill() {
        // An IDLE glass keeps its state and level; only the tilt and timers below are reset.
        if (fillState != FillState.IDLE) {
            bubbles.removeAllElements();
            fillState = FillState.READYTOFILL;
            pulseReverse = -1;
            foamReversed = false;

            if (fillSound != null && fillSoundReady) {
                if (fillSound.isPlaying()) {
                    fillSound.pause();
                    fillSound.seekTo(0);
                }
            }
            if (drinkSound != null && drinkSoundReady) {
                if (drinkSound.isPlaying()) {
                    drinkSound.pause();
                    drinkSound.seekTo(0);
                }
            }
        }
        // Zero makes the next delta huge, and update clamps it to 500 ms; beginFill sets the
        // time when a fill starts.
        lastFrameTime = 0;
        // Long.MIN_VALUE marks that no drinking countdown has started.
        idleSince = Long.MIN_VALUE;
        smoothedTilt = null;
        pulseReverse = -1;
        // Resets the tilt to upright, with x 0 and y 1, until the next sensor event arrives.
        unitTilt[0] = 0;
        unitTilt[1] = 1;
        tiltVector[0] = 0;
        tiltVector[1] = 1;
        // MAX_VALUE is a marker that makes updateWater snap straight to unitTilt instead of easing
        // from an old angle.
        currentTilt[0] = Float.MAX_VALUE;
        currentTilt[1] = Float.MAX_VALUE;
        tiltChanged = false;
        if (fillSound != null && fillSoundReady) {
            if (fillSound.isPlaying()) {
                fillSound.pause();
                fillSound.seekTo(0);
            }
        }
        if (drinkSound != null && drinkSoundReady) {
            if (drinkSound.isPlaying()) {
                drinkSound.pause();
                drinkSound.seekTo(0);
            }
        }
    }

    /**
     * Tests whether the surface line rises above the top of the view at the left edge (x=0) or the
     * right edge (x=width).
     */
    public final boolean isSurfaceOffscreen() {
        // waveBounds holds two points on the surface line, one view width apart, which are mapped
        // into screen space.
        waterMatrix.mapPoints(waveRect, waveBounds);
        // A mapped segment that is vertical or points leftward counts as offscreen at once, which
        // also avoids dividing by zero below.
        if (waveRect[2] - waveRect[0] < 0.0001f)
            return true;
        // Finds the line's y at each edge: y0 + (edge - x0)*(y1 - y0)/(x1 - x0). For points (100,
        // 50) and (500, -50) with width 480, the right edge gives 50 + 380*(-0.25) = -45, which is
        // below 0, so the result is true.
        return ((0 - waveRect[0]) * (waveRect[3] - waveRect[1]) / (waveRect[2] - waveRect[0]) + waveRect[1] < 0)
                || ((width - waveRect[0]) * (waveRect[3] - waveRect[1]) / (waveRect[2] - waveRect[0]) + waveRect[1] < 0);
    }

    public void setHolder(SurfaceHolder holder, boolean listenForResize) {
        this.holder = holder;
        this.holder.addCallback(this);
    }

    /**
     * Copies the bubble interval and the mute flag from the stored settings; invalidate asks the
     * view to redraw.
     */
    public void applyState(SharePreferanceManager state) {

        bubbleInterval = state.boobleIntervale;
        muted = state.isSoundOnOff;
        invalidate();

    }


    /**
     * Advances one frame. It is called under the holder lock by the RenderThread, and draw runs
     * right after it.
     */
    public void update() {
        // Starts a fill whenever the state is READYTOFILL, so a reset glass refills on the next
        // frame.
        beginFill();
        long currentTime = System.currentTimeMillis();
        int delta = (int) (currentTime - lastFrameTime);
        lastFrameTime = currentTime;
        // Clamped so that a clock step, a long stall or lastFrameTime = 0 after resetFill moves
        // the glass by 500 ms at most.
        if (delta < 0) {
            delta = 0;
        } else if (delta > 500) {
            delta = 500;
        }
        switch (fillState) {
            case FILLING:
                fillElapsed += delta;
                if (fillElapsed < fillDuration) {
                    // The arithmetic is in integers: bottleHeight 1200, fillElapsed 1000 and
                    // fillDuration 4000 give a level of 300 pixels.
                    fillLevel = (bottleHeight * fillElapsed) / fillDuration;
                } else {
                    if (fillSound != null && fillSoundReady) {
                        if (fillSound.isPlaying()) {
                            fillSound.pause();
                            fillSound.seekTo(0);
                        }
                    }
                    // Clamps to a full glass, because the last delta can overshoot fillDuration.
                    fillLevel = bottleHeight;
                    fillState = FillState.IDLE;
                }
                updateWater();
                updateBubbles(delta);
                break;
            case IDLE:
                updateWater();
                updateBubbles(delta);
                // Drinking begins only once the tilted surface line is above the top edge.
                if (isSurfaceOffscreen()) {
                    if (!muted) {
                        if (drinkSound != null && drinkSoundReady) {
                            if (!drinkSound.isPlaying()) {
                                drinkSound.start();
                            }
                        }

                    }


                    fillState = FillState.DRINKING;

                }
                break;

            case READYTOFILL:
                break;

            // The drink sound is restarted whenever it is not playing, so it loops for as long as
            // the state stays DRINKING.
            case DRINKING:
                if (!muted) {
                    if (drinkSound != null && drinkSoundReady) {
                        if (!drinkSound.isPlaying()) {
                            drinkSound.start();
                        }
                    }
                }

                updateWater();
                updateBubbles(delta);
                boolean isOutSide = false;
                // waveRect was just refreshed by updateWater's clipPath step and earlier by
                // isSurfaceOffscreen, and here it is read as the mapped surface points.
                float edgeWidth = waveRect[2] - waveRect[0];
                // The tilt's sign chooses the edge: the left edge x=0 for negative x, otherwise
                // x=width. The test is the sign of (x0 - edge)*(y1 - y0) - (x1 - x0)*y0, and a
                // near-vertical line just compares x0 with that edge.
                if (currentTilt[0] < 0) {
                    if (Math.abs(edgeWidth) < 0.0001f) {
                        isOutSide = waveRect[0] < 0;
                    } else {
                        isOutSide = waveRect[0] * (waveRect[3] - waveRect[1]) - edgeWidth * waveRect[1] < 0;

                    }
                } else {
                    if (Math.abs(edgeWidth) < 0.0001f) {
                        isOutSide = waveRect[0] > width;
                    } else {
                        // Shifts x0 by the view width so the same cross-product test as the left
                        // edge applies at x=width.
                        float rightEdgeOffset = -(width - waveRect[0]);
                        isOutSide = rightEdgeOffset * (waveRect[3] - waveRect[1]) - edgeWidth * waveRect[1] < 0;
                    }
                }
                if (isOutSide) {
                    fillLevel -= delta * drinkSpeed;
                    // idleSince is set only while it still holds Long.MIN_VALUE. Drinking finishes
                    // 2000 ms after this branch first ran since the glass was last level or reset.
                    if (idleSince == Long.MIN_VALUE) {
                        idleSince = System.currentTimeMillis();
                    }

                    if (System.currentTimeMillis() - idleSince > 2000) {
                        activity.reloadData();
                        renderThread.setRunning(false);
                    }
                } else {

                    // The level also drains on this branch; when the surface line is no longer
                    // above the top, the state goes back to IDLE and the two-second countdown is
                    // cleared.
                    fillLevel -= delta * drinkSpeed;
                    if (!isSurfaceOffscreen()) {
                        fillState = FillState.IDLE;
                        idleSince = Long.MIN_VALUE;

                    }

                }
                break;
        }
    }

    /**
     * Creates both players once and keeps any that exist. It then calls resetFill, which also
     * stops any sound that is playing.
     */
    public void prepareSounds() {
        if (fillSound == null) {
            fillSound = MediaPlayer.create(context, R.raw.cola_glass_pour);
            // create returns the player already prepared, so it is ready at once.
            fillSoundReady = true;
            // A listener for a later prepare; when it fires, it also starts a pour that beginFill
            // marked as pending.
            fillSound.setOnPreparedListener(mediaPlayer -> {
                fillSoundReady = true;
                if (pendingFillSound) {
                    pendingFillSound = false;
                    mediaPlayer.start();
                }
            });
            fillSound.setLooping(false);
            // Ties the fill animation length to the pour sound, in milliseconds.
            fillDuration = fillSound.getDuration();
        }
        if (drinkSound == null) {
            drinkSound = MediaPlayer.create(context, R.raw.cola_glass_drink);
            drinkSoundReady = true;
            drinkSound.setOnPreparedListener(mediaPlayer -> drinkSoundReady = true);
        }
        resetFill();
    }

    /**
     * Releases both players and clears the ready flags, so every later play guards skip them until
     * prepareSounds runs again.
     */
    public void releaseSounds() {
        if (fillSound != null) {
            fillSound.release();
        }
        fillSound = null;
        fillSoundReady = false;
        if (drinkSound != null) {
            drinkSound.release();
        }
        drinkSound = null;
        drinkSoundReady = false;
    }

    /**
     * Set by onSensorChanged and cleared by updateWater, so a new unit vector is computed only
     * after a new reading.
     */
    public boolean tiltChanged;
    /**
     * Latest smoothed tilt with x negated; not normalised.
     */
    public float[] tiltVector;
    /**
     * tiltVector scaled to length 1; the target that currentTilt eases toward.
     */
    public float[] unitTilt;
    /**
     * The tilt actually drawn, moved a step toward unitTilt each frame.
     */
    public float[] currentTilt;
    public Matrix backgroundMatrix;
    /**
     * Time the drinking countdown started, or Long.MIN_VALUE when none is running.
     */
    public long idleSince = Long.MIN_VALUE;
    public float[] waveRect;

    /**
     * Drives frames for as long as running stays true. A failure is kept in failure, and after the
     * loop the last one is printed.
     */
    public class RenderThread extends Thread {
        public boolean running = false;
        public Throwable failure;

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void run() {
            Canvas canvas = null;
            while (running) {
                canvas = null;
                try {
                    // lockCanvas gives null while the surface is not ready, and then that frame's
                    // update and draw are skipped.
                    canvas = holder.lockCanvas(null);
                    iscanvaslocked = true;
                    try {
                        if (canvas != null) {
                            // Update and draw run together under the holder lock. Errors from them
                            // are kept, and the locked canvas is still posted.
                            synchronized (holder) {
                                // Holding the holder's lock keeps the state change and the drawing
                                // of that state together for this frame.
                                update();
                                draw(canvas);
                            }
                        }
                    } catch (Throwable t) {
                        failure = t;
                    }
                    if (iscanvaslocked) {
                        iscanvaslocked = false;
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable t) {
                    // Failures are kept but do not stop the loop; the last one is printed after
                    // it ends.
                    failure = t;
                }
            }
            // Posts a canvas that is still locked if the loop ended between locking and posting.
            if (iscanvaslocked) {
                iscanvaslocked = false;
                holder.unlockCanvasAndPost(canvas);
            }
            // Rethrows only to print the stack trace of the last failure; the thread then ends
            // normally.
            if (failure != null) {
                try {
                    throw failure;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's own size rather than the width and height parameters.
        this.width = getWidth();
        this.height = getHeight();
        centerX = this.width >> 1;
        centerY = this.height >> 1;
        backgroundDst.right = this.width;
        // Fits the background to the view width while keeping its aspect ratio, but never shorter
        // than the view: 1080 wide with a 720 by 1600 image gives 2400.
        backgroundDst.bottom = this.width * background.getHeight() / background.getWidth();
        if (backgroundDst.bottom < this.height)
            backgroundDst.bottom = this.height;
        // Full glass height as a resource percentage of the view height.
        bottleHeight = (this.height * resources.getInteger(R.integer.virtualcola_bottle__height_perc)) / 100;
        // Half the view diagonal plus a quarter of the width, so the 2*surfaceRadius wide surface
        // still spans the view when rotated: 1080 by 1920 gives about 1101.5 + 270 = 1371.5.
        surfaceRadius = (float) Math.sqrt(centerX * centerX + centerY * centerY) + this.width * 0.25f;
        // Shifts liquid x coordinates so that liquid x = surfaceRadius lands on the view centre;
        // with the values above this is 540 - 1371.5 = -831.5.
        startX = centerX - surfaceRadius;
        bottomY = this.height;
        float scale = (surfaceRadius + centerX / 2) * 2 / background.getWidth();
        backgroundMatrix.reset();
        backgroundMatrix.postScale(scale, scale, 0, 0);
        backgroundMatrix.postTranslate(-centerX / 2, 0);
        wavePath.reset();
        // The liquid body in liquid coordinates, wider and deeper than the view so its edges stay
        // hidden when the glass is rotated.
        wavePath.addRect(-(this.width / 2), 0, this.width * 3, this.height + this.height / 2, Path.Direction.CW);
        // Bubbles start in a band one view height wide, centred on liquid x = surfaceRadius, which
        // is the view centre.
        bubbleMinX = (int) (surfaceRadius - (this.height >> 1));
        bubbleRangeX = this.height;
        // Two points on the surface line one view width apart, centred at surfaceRadius, so that
        // with no tilt they map to screen x 0 and width.
        waveBounds[0] = surfaceRadius - (this.width >> 1);
        waveBounds[2] = waveBounds[0] + this.width;
        tiltScale = (bottleHeight - centerY - (this.width * resources.getInteger(R.integer.virtualcola_bottle__height_perc)) / 100) + centerX;
        // The foam is drawn at 22% of the view height.
        this.scale = 0.22f * this.height / foamHeight;
        // Raises the foam by three quarters of its scaled height, leaving its bottom quarter below
        // the surface line.
        yOffset = -0.75f * (this.height * 0.22f);
        // Rebuilds the matrix and clip for the new size before the next frame.
        updateWater();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        resetFill();
        if (renderThread == null) {
            // From API level 23 (M), the thread is started 50 ms later through a Handler on the
            // calling thread; on earlier versions it starts at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                renderThread = new RenderThread();
                renderThread.setRunning(true);
                renderThread.start();
            } else {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    renderThread = new RenderThread();
                    renderThread.setRunning(true);
                    renderThread.start();
                }, 50L);

            }
        }


    }

    /**
     * Joins the render thread before the surface goes away, so no frame draws into a destroyed
     * surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopRenderThread();
        System.gc();
    }

    /**
     * Runs from every update but acts only in READYTOFILL. It resets the level and matrix, starts
     * the pour, and switches to FILLING.
     */
    public void beginFill() {
        if (fillState == FillState.READYTOFILL) {
            fillElapsed = 0;
            tiltOffset = 0;
            waterMatrix.reset();
            fillLevel = 0;

            if (!muted && fillSound != null) {
                if (fillSoundReady && !fillSound.isPlaying()) {
                    fillSound.start();
                } else {
                    // If the player is not ready, or is already playing, the start is left to the
                    // prepared listener through pendingFillSound.
                    pendingFillSound = true;
                }
            }

            fillState = FillState.FILLING;
            // Stamping the time here makes the first FILLING delta near zero instead of the 500 ms
            // clamp.
            lastFrameTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] vector = new float[event.values.length];
        for (int i = 0; i < vector.length; i++) {
            vector[i] = event.values[i];
        }
        // Remaps the axes for 90 and 270 degree rotation so x and y follow the screen; 0 and 180
        // keep the raw values.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                vector[0] = -event.values[1];
                vector[1] = event.values[0];
                break;
            case Surface.ROTATION_180:
                break;
            case Surface.ROTATION_270:
                vector[0] = event.values[1];
                vector[1] = -event.values[0];
                break;
        }
        // The first reading seeds the filter so the tilt does not sweep in from zero.
        if (smoothedTilt == null) {
            smoothedTilt = new float[2];
            for (int i = 0; i < smoothedTilt.length; i++)
                smoothedTilt[i] = vector[i];
        }
        for (int i = 0; i < smoothedTilt.length; i++)
            smoothedTilt[i] = (4f / 5 * smoothedTilt[i]) + ((1 - 4f / 5) * vector[i]);
        // Before filling begins the filter still runs, but the tilt the glass uses is left
        // upright.
        if (fillState != FillState.READYTOFILL) {
            tiltVector[0] = -smoothedTilt[0];
            tiltVector[1] = smoothedTilt[1];
            tiltChanged = true;
        }
    }

    public float[] smoothedTilt;

    /**
     * Normalises a new tilt, eases currentTilt toward it, and rebuilds waterMatrix and clipPath.
     * update calls it each frame, and surfaceChanged calls it after a resize.
     */
    public final void updateWater() {
        if (tiltChanged) {
            tiltChanged = false;
            float length = 0;
            for (int i = 0; i < tiltVector.length; i++)
                length += tiltVector[i] * tiltVector[i];
            length = (float) Math.sqrt(length);
            // The negated test also rejects NaN; a near-zero reading leaves the matrix and clip
            // from the last frame unchanged.
            if (!(length > 0.0001f)) {
                return;
            }
            for (int i = 0; i < tiltVector.length; i++)
                unitTilt[i] = tiltVector[i] / length;
        }
        if (currentTilt[0] == Float.MAX_VALUE) {
            currentTilt[0] = unitTilt[0];
            currentTilt[1] = unitTilt[1];
        }
        if (currentTilt[0] != unitTilt[0]) {
            if (currentTilt[0] > unitTilt[0]) {
                // Each component moves 10% of the remaining gap, and at least 0.0005, without
                // overshooting: from 0 toward 1 it goes 0.1, then 0.19, and so on.
                currentTilt[0] -= Math.max(0.0005f, (currentTilt[0] - unitTilt[0]) * 0.1f);
                if (currentTilt[0] < unitTilt[0])
                    currentTilt[0] = unitTilt[0];
            } else {
                currentTilt[0] += Math.max(0.0005f, (unitTilt[0] - currentTilt[0]) * 0.1f);
                if (currentTilt[0] > unitTilt[0])
                    currentTilt[0] = unitTilt[0];
            }

        }
        if (currentTilt[1] != unitTilt[1]) {
            if (currentTilt[1] > unitTilt[1]) {
                currentTilt[1] -= Math.max(0.0005f, (currentTilt[1] - unitTilt[1]) * 0.1f);
                if (currentTilt[1] < unitTilt[1])
                    currentTilt[1] = unitTilt[1];
            } else {
                currentTilt[1] += Math.max(0.0005f, (unitTilt[1] - currentTilt[1]) * 0.1f);
                if (currentTilt[1] > unitTilt[1])
                    currentTilt[1] = unitTilt[1];
            }

        }
        waterMatrix.reset();
        // Rotates about the view centre, using the eased components as sine and cosine.
        waterMatrix.setSinCos(-currentTilt[0], currentTilt[1], centerX, centerY);
        tiltOffset = Math.abs(tiltScale * currentTilt[1]);
        // The pre-translate is applied before the rotation, placing liquid y=0, the surface line,
        // at bottomY - fillLevel + tiltOffset.
        waterMatrix.preTranslate(startX, bottomY - fillLevel + tiltOffset);
        clipPath.reset();
        // Maps the liquid rectangle into screen space so draw can clip with it.
        clipPath.addPath(wavePath, waterMatrix);
    }

    /**
     * Spawns one bubble per bubbleInterval ms of accumulated time, then grows, moves and removes
     * the bubbles. With an interval of 120 and a delta of 500, four bubbles spawn and 20 ms carry
     * over.
     */
    public final void updateBubbles(int delta) {
        bubbleAccumulator += delta;
        while (bubbleAccumulator >= bubbleInterval) {
            bubbleAccumulator -= bubbleInterval;
            bubbles.add(new Bubble());
        }
        Iterator<Bubble> it = bubbles.iterator();
        while (it.hasNext()) {
            Bubble bubble = it.next();
            switch (bubble.phase) {
                case APPEARING: {
                    bubble.age += delta;
                    if (bubble.age >= bubbleVisibleDuration) {
                        // The time spent past the appearing duration is turned into rise, so the
                        // bubble's motion does not depend on frame boundaries.
                        bubble.y -= bubble.riseSpeed * (bubble.age - bubbleVisibleDuration);
                        bubble.displayWidth = bubble.maxSize;
                        bubble.phase = BubblePhase.MOVING;
                        continue;
                    }
                    // Grows linearly: with a duration of 400, an age of 100 gives a quarter of
                    // maxSize.
                    bubble.displayWidth = bubble.maxSize * bubble.age / bubbleVisibleDuration;
                    break;
                }
                case MOVING: {
                    bubble.y -= bubble.riseSpeed * delta;
                    // A bubble is removed once its whole height is above the surface line at y=0.
                    if (bubble.y > -bubble.displayWidth)
                        break;
                    it.remove();
                }
            }
        }
    }

    /**
     * Its fields are in liquid coordinates, where y is the depth below the surface line.
     */
    private class Bubble {
        public int displayWidth;
        public int maxSize;
        public int age;
        public float riseSpeed;
        public int x;
        public float y;
        public int bitmapIndex;
        public BubblePhase phase = BubblePhase.APPEARING;


        public Bubble() {
            // Random.nextInt needs a positive bound, so bubbleSizeRange, bubbleRangeX - maxSize
            // and bottleHeight must all be above zero, which needs surfaceChanged to have run.
            maxSize = bubbleSizeBase + random.nextInt(bubbleSizeRange);
            // Divided by 1000 so that multiplying by a delta in ms gives pixels.
            riseSpeed = (bubbleSpeedBase + random.nextInt(bubbleSpeedRange)) / 1000f;
            // Keeps the whole bubble inside the band that starts at bubbleMinX.
            x = bubbleMinX + random.nextInt(bubbleRangeX - maxSize);
            y = heightRandom.nextInt(bottleHeight);
            bitmapIndex = random.nextInt(bubbleBitmaps.length);
        }
    }

    private enum BubblePhase {
        APPEARING, MOVING
    }

    /**
     * Milliseconds carried over toward the next bubble spawn.
     */
    public int bubbleAccumulator;

    /**
     * update moves the states forward in this order; DRINKING can fall back to IDLE, and resetFill
     * returns a non-IDLE glass to READYTOFILL.
     */
    public enum FillState {
        READYTOFILL, FILLING, IDLE, DRINKING
    }



}
