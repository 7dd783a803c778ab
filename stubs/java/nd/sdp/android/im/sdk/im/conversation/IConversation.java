// Stand-in for the IM SDK's conversation: its id and the chatter (for a group, the gid).
package nd.sdp.android.im.sdk.im.conversation;

public interface IConversation {
    String getConversationId();

    String getChatterURI();
}
