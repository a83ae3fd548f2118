/*
 * Builds the source markup for one audio element, which `ElementAudio` inserts into its player
 * template. It appends one copy of the raw template `custom_audio_player_source` per file id and
 * fills that copy's API base URL and audio placeholders.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content.audioplayer;

import android.content.Context;
import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpFileService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ElementSource {

    /**
     * Build the audio sources from the audio file and the list of audios with the custom template.
     *
     * @param context               The context activity
     *
     * @param resources
     *
     * @param listAudio             Element audio
     * @return                      HTML audio source
     */
    public String getContent(Context context, Resources resources, List<String> listAudio) {
        String htmlAudio = "";

        // An empty list returns the empty string, while a missing template returns null, which
        // `ElementAudio` turns into a null player.
        for (String audio : listAudio) {
            int customAudioPlayer = Util.getResourceIdByString("custom_audio_player_source");
            if (customAudioPlayer > 0) {
                InputStream inputStream = resources.openRawResource(customAudioPlayer);
                try {
                    htmlAudio += Util.readInputStreamAsString(inputStream);
                    // The replacements run over the whole accumulated string, so the copy just
                    // appended gets the current id. Copies appended earlier were already filled
                    // and have no placeholders left.
                    htmlAudio = htmlAudio
                            .replace("#url_api_files#", new HttpFileService(context).getBaseUrl())
                            .replace("#audio#", audio);
                } catch (IOException e) {
                    Logger.e("EXCEPTION", e);
                    htmlAudio = "";
                }
            } else {
                Logger.e("Custom audio player template not found on app resources, ResourceConstants.CUSTOM_AUDIO_PLAYER is true");
                return null;
            }
        }

        return htmlAudio;
    }
}
