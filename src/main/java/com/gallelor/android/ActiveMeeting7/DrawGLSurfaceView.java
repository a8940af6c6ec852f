/*
 * Hosts the given GLRenderer on an OpenGL ES 2.0 surface that redraws only when a render is
 * requested.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class DrawGLSurfaceView extends GLSurfaceView{
	protected static final String TAG = "DrawGLSurfaceView";
	GLRenderer glrender ;
	SurfaceHolder  mHolder;
	public DrawGLSurfaceView(Context context,GLRenderer glrenderer){
		super(context);
		// Must come before setRenderer, which fixes the context version.
		setEGLContextClientVersion(2);
		glrender = glrenderer;
		setRenderer(glrender);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
}
