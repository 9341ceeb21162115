package com;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the _ViewBinding classes: ButterKnife's debouncing listener, whose doClick runs
 * at most once per main-looper pass.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}
