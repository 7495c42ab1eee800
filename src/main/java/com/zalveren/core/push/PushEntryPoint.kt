package com.zalveren.core.push

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Implemented by the root component; it exposes nothing yet. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PushEntryPoint
