// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.provider.EaseSettingsProvider,
// the app-supplied notification settings read by EaseNotifier.
package com.hyphenate.easeui.provider;

import com.hyphenate.chat.EMMessage;

public interface EaseSettingsProvider {
    boolean isMsgNotifyAllowed(EMMessage message);

    boolean isMsgSoundAllowed(EMMessage message);

    boolean isMsgVibrateAllowed(EMMessage message);

    boolean isSpeakerOpened();
}
