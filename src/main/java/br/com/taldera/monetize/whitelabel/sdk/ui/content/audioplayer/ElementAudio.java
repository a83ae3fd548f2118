/*
 * Renders the HTML for one audio element. It picks the element whose file name matches `fileName`
 * and fills the raw template `custom_audio_player` with that name. It then asks `ElementSource`
 * for the source markup built from the element's file ids and inserts it at `#source#`.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content.audioplayer;

import android.content.Context;
import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ElementAudio {

    /**
     * Build the audio HTML from the audios of the content with the custom template.
     *
     * @param elementAudios      List of elements Audio
     * @param context
     * @param fileName           Audio name
     * @return                   HTML audio, or null when the template can't be loaded
     */
    public String getContent(List<Element> elementAudios, Context context, Resources resources, String fileName) {
        String htmlAudio = "";
        ElementSource elementSource = new ElementSource();

        for (Element element : elementAudios) {
            // Only the first element whose file name equals `fileName` is rendered. With no match
            // the loop ends and the empty string is returned.
            if (!element.getData().getFile().getName().equals(fileName)) {
                continue;
            }

            int customAudioPlayer = Util.getResourceIdByString("custom_audio_player");
            if (customAudioPlayer > 0) {
                InputStream inputStream = resources.openRawResource(customAudioPlayer);
                try {
                    htmlAudio = Util.readInputStreamAsString(inputStream).replace("#id#", fileName);
                    String source = elementSource.getContent(context, resources, element.getData().getFileId());
                    // A null source makes the whole result null rather than leaving `#source#`
                    // unreplaced; `ElementSource` returns null when its template resource is
                    // missing.
                    htmlAudio = source == null ? null : htmlAudio.replace("#source#", source);
                } catch (IOException e) {
                    Logger.e("EXCEPTION", e);
                    htmlAudio = null;
                }
            } else {
                Logger.e("Custom audio player template not found on app resources, ResourceConstants.CUSTOM_AUDIO_PLAYER is true");
                htmlAudio = null;
            }

            return htmlAudio;
        }

        return htmlAudio;
    }
}
