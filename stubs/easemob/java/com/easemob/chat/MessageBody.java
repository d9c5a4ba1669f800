// Stand-in for the EaseMob IM SDK: the base of a message's body.
package com.easemob.chat;

public abstract class MessageBody {
}
