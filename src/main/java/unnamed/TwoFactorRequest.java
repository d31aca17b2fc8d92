/*
 * One class with two roles, chosen by constructor, and its four fields reused by both. Built with
 * an AccountActivity, it is an AccountCall whose run() posts a password and code to
 * "two-factor-disable" or "two-factor-setup" through the activity's client. Built with a
 * RendererContext, it is a TrackCandidateFactory whose create() makes one AudioTrackCandidate per
 * track in a group. Each method casts the fields to the types its own constructor stored.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.belmerix.connect.AccountActivity;

public final class TwoFactorRequest implements AccountCall, TrackCandidateFactory {
   /**
    * AccountActivity for run(), RendererContext for create().
    */
   public final Object owner;
   /**
    * Password String for run(), TrackSelectionParams for create().
    */
   public final Object secret;
   public final boolean disable;
   /**
    * Code String for run(), int[] of renderer format supports for create().
    */
   public final Serializable code;

   public TwoFactorRequest(RendererContext context, TrackSelectionParams params, boolean selectedTracks, int[] rendererFormatSupports) {
      this.owner = context;
      this.secret = params;
      this.disable = selectedTracks;
      this.code = rendererFormatSupports;
   }

   @Override
   public ImmutableList create(int groupPositionTree, FormatGroup trackGroups, int[] selectionOverrides) {
      RendererContext options = (RendererContext)this.owner;
      TrackSelectionParams overridesByType = (TrackSelectionParams)this.secret;
      int[] rendererFormatSupports = (int[])this.code;
      // getClass() throws NullPointerException if the stored context is null.
      options.getClass();
      AudioPassthroughPredicate formatSupportPredicate = new AudioPassthroughPredicate(options, overridesByType);
      // The support value is read at groupPositionTree, which must be a valid index into the
      // stored array.
      int rendererIndex = rendererFormatSupports[groupPositionTree];
      ListBuilder builder = ImmutableList.builder();

      for(int groupPosition = 0; groupPosition < trackGroups.length; ++groupPosition) {
         // selectionOverrides must have at least trackGroups.length entries; every candidate
         // shares one predicate and one rendererIndex.
         builder.add(new AudioTrackCandidate(groupPositionTree, trackGroups, groupPosition, overridesByType, selectionOverrides[groupPosition], this.disable, formatSupportPredicate, rendererIndex));
      }

      return builder.build();
   }

   @Override
   public JSONObject run() throws IOException, JSONException {
      AccountActivity activity = (AccountActivity)this.owner;
      String password = (String)this.secret;
      String code = (String)this.code;
      AccountClient client = activity.client;
      JSONObject body = (new JSONObject()).put("password", password).put("code", code);
      String id;
      if(this.disable) {
         id = "two-factor-disable";
      } else {
         id = "two-factor-setup";
      }

      // The reply is returned as is, without the storeToken step the login requests use.
      return client.postWithOptionalToken(body, id, true);
   }

   public TwoFactorRequest(AccountActivity activity, boolean disable, String password, String code) {
      this.owner = activity;
      this.disable = disable;
      this.secret = password;
      this.code = code;
   }
}
