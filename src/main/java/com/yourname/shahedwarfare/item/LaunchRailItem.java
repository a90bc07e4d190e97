/*
 * Item that, when used on a block, spawns a LaunchRailEntity centred on top of that block and
 * turned to the user's yaw. It does this only when f_46443_ is false, then takes one item from the
 * held stack unless the player's f_35937_ ability flag is set.
 */
package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.entity.LaunchRailEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LaunchRailItem extends Item {

    public LaunchRailItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (!level.f_46443_) {
            BlockPos pos = ctx.m_8083_();
            // The player's own yaw is preferred, and ctx.m_7074_() is used only when the context
            // carries no player.
            float yaw = ctx.m_43723_() != null
                    ? ctx.m_43723_().m_146908_()
                    : ctx.m_7074_();

            LaunchRailEntity rail = new LaunchRailEntity(
                    level,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 1.0,
                    pos.m_123343_() + 0.5,
                    yaw
            );
            level.m_7967_(rail);

            if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_) {
                ctx.m_43722_().m_41774_(1);
            }
        }
        // The result is derived from f_46443_, so the client and server branches report different
        // results for the same click.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
