package com.example.same.common

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel

/**
 * ViewModel base that can be added as a lifecycle observer of its host.
 */
abstract class SameViewModel : ViewModel(), LifecycleEventObserver
