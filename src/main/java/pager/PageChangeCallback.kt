package pager

import androidx.viewpager.widget.ViewPager

/** Page-change listener of the home screen's favourites pager; the indicator follows the pages itself. */
class PageChangeCallback : ViewPager.SimpleOnPageChangeListener()
