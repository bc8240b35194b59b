package com.quanelio.xiagu360.session.extension;

/**
 * 自定义消息的类型，与解析类中的类型相对应
 */
public interface CustomAttachmentType {

    /**
     * These codes are packed into serialized messages, so existing values must not be renumbered.
     */
    int Guess = 0x01; //石头剪刀布

    int SnapChat = 0x02; //阅后即焚

    int Sticker = 0x03; //贴图表情

    int RTS = 0x04; //白板

    int RedPacket = 0x05; //红包

    int OpenedRedPacket = 0x06; //红包被领取
}
