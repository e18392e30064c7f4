package com.ralrotec;

public final class R {}
