// Stand-in for aurora IMUI (cn.jiguang.imui, the app's fork), which no registry serves: only the members the chat screen uses.
package cn.jiguang.imui.commons.models;

/** The author of a message. */
public interface IUser {

    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
