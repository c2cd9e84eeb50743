package com.garnevio.xiangyue.rmbasecomponent.http;

/**
 * A jump that a response asks the app to make, handed to a {@code JumpCallback}.
 */
public class JumpEntity {
}
