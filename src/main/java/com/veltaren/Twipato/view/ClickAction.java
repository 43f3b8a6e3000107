/*
 * A callback that a profile detail row runs when it is tapped.
 */
package com.veltaren.Twipato.view;

/**
 * What a profile detail row does when it is tapped. DetailRowView calls it.
 */
public interface ClickAction {
	void onDetailClicked();
}
