/*
 * apply depends on type: type 0 unwraps a MediaResponse payload, and any other type checks a
 * PlayerState, then copies its entries through an IdentityMapper. accept releases a Releasable.
 * createPlugin builds a framework DRM plugin for a scheme UUID and falls back to a placeholder
 * plugin if that fails.
 */
package media.drm;

import collect.ChannelUtils;
import collect.MapTransform;

import responses.MediaResponse;

import stubs.MissingDrmPlugin;

import app.adapter.IdentityMapper;

import android.media.UnsupportedSchemeException;

import java.util.UUID;

import drm.FrameworkDrmPlugin;
import drm.DrmException;
import drm.DrmFactory;
import drm.DrmPlugin;
import drm.Releasable;

import player.PlayerState;

import consumers.ResultConsumer;
import mediautil.Logger;
import util.Transformer;
import drm.DrmManager;

public final class MediaDrmFactory implements ResultConsumer, Transformer, DrmManager, DrmFactory {
	public final int type;

	public MediaDrmFactory(int type) {
		this.type = type;
	}

	@Override
	public Object apply(Object object) {
		switch (type) {
			case 0:
				MediaResponse response = (MediaResponse) object;

				return ChannelUtils.wrap(response.payload);

			default:
				PlayerState player = (PlayerState) object;

				player.verifyState();

				return ChannelUtils.copy(MapTransform.transform(player.info.entries, new IdentityMapper(4)));
		}
	}

	@Override
	public void accept(Object object) {
		((Releasable) object).release();
	}

	@Override
	public DrmPlugin createPlugin(UUID uuid) {
		try {
			try {
				return new FrameworkDrmPlugin(uuid);
			} catch (UnsupportedSchemeException e) {
				throw new DrmException(e);
			} catch (Exception e) {
				throw new DrmException(e);
			}
		} catch (DrmException e2) {
			Logger.warn("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
			return new MissingDrmPlugin(24);
		}
	}

	@Override
	public void release() {
	}
}
