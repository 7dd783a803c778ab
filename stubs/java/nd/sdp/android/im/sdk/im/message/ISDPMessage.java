// Stand-in for the IM SDK's message type (the plug-in only passes messages on).
package nd.sdp.android.im.sdk.im.message;

public interface ISDPMessage {
}
