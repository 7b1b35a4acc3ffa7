// Stand-in for Getui's GTCmdMessage: the receipt of a push command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
