// Stand-in for libGDX's ApplicationListener: the calls a host makes on the game.
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
