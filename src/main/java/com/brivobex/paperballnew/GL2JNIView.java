/*
 * Wires the game's engine to the screen: the surface runs an OpenGL ES 2 renderer that hands each
 * size change to GL2JNILib.init and each frame to GL2JNILib.step on the GL thread, while touches
 * go from the UI thread to GL2JNILib.input.
 */
package com.brivobex.paperballnew;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game's OpenGL ES 2 view: the engine draws each frame and takes the touches. */
class GL2JNIView extends GLSurfaceView {
	public GL2JNIView(Context context) {
		super(context);
		// This must come before setRenderer, which fixes the context settings and then starts the
		// render thread.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer());
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		// Only the masked action, the pointer count and the action's pointer index are passed;
		// coordinates are not.
		GL2JNILib.input(event.getActionMasked(), event.getPointerCount(), event.getActionIndex());
		// Consuming the event, even ACTION_DOWN, keeps the move and up events of the gesture
		// coming to this view.
		return true;
	}

	private static class Renderer implements GLSurfaceView.Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Runs after the surface is created and again on every resize, so init can be called
			// more than once.
			GL2JNILib.init(width, height);
		}

		public void onDrawFrame(GL10 gl) {
			GL2JNILib.step();
		}
	}
}
