package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import ru.belmerix.connect.MainActivity;
import ru.belmerix.connect.PhoneInputService;

/**
 * One touch listener shared by several targets. kind picks the handler, and target must be of the
 * matching type or the cast throws ClassCastException.
 */
public final class MultiTouchListener implements View.OnTouchListener {
  /** Тип диспатча: 0 — MainActivity, 1 — OverlayPanel, остальные — внешние обработчики. */
  public final byte kind;
  public final Object target;

  public MultiTouchListener(Object obj, byte kind) {
    this.kind = kind;
    this.target = obj;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    switch (kind) {
      case 0: {
        MainActivity activity = (MainActivity) target;
        // performClick runs on every ACTION_UP, before the connected and dragging checks, so click
        // handling still fires when the gesture itself is ignored.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
          view.performClick();
        }
        // While disconnected or dragging, every event is consumed and nothing else happens.
        if (!activity.connected || activity.dragging) {
          return true;
        }
        int action = motionEvent.getActionMasked();
        // In the single-finger path, lastTouchX and lastTouchY hold the previous finger X and Y.
        // The touch start point is kept for the slop check.
        if (action == MotionEvent.ACTION_DOWN) {
          activity.longPressed = false;
          activity.doubleTapPending = false;
          activity.lastTouchX = motionEvent.getX();
          activity.lastTouchY = motionEvent.getY();
          activity.touchStartX = activity.lastTouchX;
          activity.touchStartY = activity.lastTouchY;
          // Single-finger moves act only when this is true. In relative mode it is always true; in
          // touch mode only if the press began over the remote screen.
          activity.touchAccepted = !activity.touchMode || activity.isOverRemoteScreen(activity.touchStartX, activity.touchStartY);
        }
        // Сначала передаём событие детектору масштабирования.
        activity.scaleDetector.onTouchEvent(motionEvent);
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
          activity.doubleTapPending = false;
          activity.sendPendingCursor();
          activity.pinchActive = true;
          // When a second finger lands, lastPinchX and lastPinchY take the two-finger
          // midpoint X and Y.
          activity.lastPinchY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2f;
          activity.lastPinchX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2f;
          // A copied CANCEL ends the single-finger gesture in the detector and is also posted.
          // pinchActive blocks single-finger handling until the next up or cancel.
          MotionEvent cancel = MotionEvent.obtain(motionEvent);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          activity.mainHandler.post(new TaskDispatcher2(cancel, (byte) 21));
          activity.gestureDetector.onTouchEvent(cancel);
        } else if (motionEvent.getPointerCount() > 1) {
          float midX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2f;
          float midY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2f;
          if (action == MotionEvent.ACTION_MOVE && !activity.scaleDetector.isInProgress()) {
            // При увеличении двумя пальцами сдвигаем область просмотра, иначе прокручиваем удалённый экран.
            if (activity.isZoomedBeyondView()) {
              activity.panX += midX - activity.lastPinchX;
              activity.panY += midY - activity.lastPinchY;
              activity.applyZoom();
            } else if (!activity.viewOnly && Math.abs(midY - activity.lastPinchY) > activity.dp(12f)) {
              activity.sendPointer(3, 0, midY > activity.lastPinchY ? 1 : -1);
              activity.lastPinchY = midY;
            }
          }
          // The X reference moves on every two-finger event, so panning uses per-event deltas.
          activity.lastPinchX = midX;
          // Во время зума центр жеста по Y тоже обновляется.
          if (activity.isZoomedBeyondView() || activity.scaleDetector.isInProgress()) {
            activity.lastPinchY = midY;
          }
        } else if (activity.pinchActive) {
          // После pinch обычные жесты принимаются снова только после отпускания.
          if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.pinchActive = false;
          }
        } else {
          // Одно касание: жесты идут через GestureDetector, перемещение обрабатывается вручную.
          if (!activity.viewOnly) {
            activity.gestureDetector.onTouchEvent(motionEvent);
          }
          if (action == MotionEvent.ACTION_MOVE && !activity.viewOnly && activity.touchAccepted
              && !activity.longPressed) {
            // Past the touch slop, touch mode first sends the start point and then event 9.
            // cursorSendPending makes this happen once per gesture.
            if (activity.touchMode) {
              // Режим касания: курсор ставится под палец.
              if (activity.doubleTapPending && !activity.cursorSendPending
                  && Math.hypot(motionEvent.getX() - activity.touchStartX, motionEvent.getY() - activity.touchStartY)
                  > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                activity.doubleTapPending = false;
                activity.sendCursorMove(activity.touchStartX, activity.touchStartY);
                activity.sendPointer(9, (int) activity.cursorX, (int) activity.cursorY);
                activity.cursorSendPending = true;
              }
              activity.sendCursorMove(motionEvent.getX(), motionEvent.getY());
            } else {
              if (activity.doubleTapPending && Math.hypot(motionEvent.getX() - activity.touchStartX, motionEvent.getY() - activity.touchStartY)
                  > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                activity.doubleTapPending = false;
                activity.sendPointer(9, (int) activity.cursorX, (int) activity.cursorY);
                activity.cursorSendPending = true;
              }
              // Relative pointer не привязан к точной позиции пальца; движение пальца задаёт дельту курсора.
              float effectiveScale = Math.max(0.01f, activity.fitScale * activity.zoom);
              // The cursor is kept within [offset, offset + size - 1] of the remote area.
              activity.cursorX = MainActivity.clamp(activity.cursorX + (motionEvent.getX() - activity.lastTouchX) * activity.sensitivity / effectiveScale, activity.remoteOffsetX, activity.remoteOffsetX + activity.remoteWidth - 1);
              activity.cursorY = MainActivity.clamp(activity.cursorY + (motionEvent.getY() - activity.lastTouchY) * activity.sensitivity / effectiveScale, activity.remoteOffsetY, activity.remoteOffsetY + activity.remoteHeight - 1);
              float scale = activity.fitScale * activity.zoom;
              float screenX = activity.originX() + (activity.cursorX - activity.remoteOffsetX) * scale;
              float screenY = activity.originY() + (activity.cursorY - activity.remoteOffsetY) * scale;

              // The edge band is 24 dp, or a quarter of the container's smaller side if that is
              // less.
              float edge = Math.min(activity.dp(24f), Math.min(activity.desktopContainer.getWidth(), activity.desktopContainer.getHeight()) / 4f);
              // Когда zoom больше экрана, при приближении к краю слегка двигаем viewport в ту же сторону.
              if (activity.desktopFrame.getWidth() * activity.zoom > activity.desktopContainer.getWidth() + 1f) {
                // Inside the edge band the pan shifts by the overshoot, which brings the cursor
                // back to the band. With edge 24 and screenX 10, panX grows by 14.
                activity.panX += screenX < edge ? edge - screenX : screenX > activity.desktopContainer.getWidth() - edge ? activity.desktopContainer.getWidth() - edge - screenX : 0f;
              }
              if (activity.desktopFrame.getHeight() * activity.zoom > activity.desktopContainer.getHeight() + 1f) {
                activity.panY += screenY < edge ? edge - screenY : screenY > activity.desktopContainer.getHeight() - edge ? activity.desktopContainer.getHeight() - edge - screenY : 0f;
              }
              activity.applyZoom();
              activity.sendPointer(0, (int) activity.cursorX, (int) activity.cursorY);
              activity.pointerOverlay.invalidate();
            }
          }
          // The previous position updates on every single-finger event, including skipped ones, so
          // the next delta never includes unhandled motion.
          activity.lastTouchX = motionEvent.getX();
          activity.lastTouchY = motionEvent.getY();
          // Release or cancel flushes any pending cursor state.
          if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.doubleTapPending = false;
            activity.sendPendingCursor();
          }
        }
        return true;
      }
      case 1: {
        OverlayPanel overlay = (OverlayPanel) target;
        // The panel drags only while PhoneInputService is active. Otherwise false lets the event
        // pass on.
        if (!PhoneInputService.isActive()) {
          return false;
        }
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
          // Запоминаем точку нажатия и исходную позицию панели.
          overlay.touchOffsetX = motionEvent.getRawX();
          overlay.touchOffsetY = motionEvent.getRawY();
          overlay.startX = overlay.layoutParams.x;
          overlay.startY = overlay.layoutParams.y;
        } else if (action == MotionEvent.ACTION_MOVE) {
          overlay.moveOverlay(motionEvent.getRawX(), motionEvent.getRawY());
        } else if (action == MotionEvent.ACTION_UP) {
          view.performClick();
        }
        return true;
      }
      // The remaining kinds forward to external handlers, and default catches every other value.
      case 2:
        return com.my.target.e1.h((com.my.target.e1) target, view, motionEvent);
      case 3:
        return yads.fp1.a((SuspendBlock) target, view, motionEvent);
      case 4:
        return com.my.target.mh.g((com.my.target.mh) target, view, motionEvent);
      default:
        return yads.zy0.a((ArrayList) target, view, motionEvent);
    }
  }
}
