/*
 * Item that places a LutikEntity drone at the clicked block face in the GROUND state, at rest and
 * facing away from the context rotation, and adds it to the level. All of this runs only where
 * f_46443_ is false, while the other side returns SUCCESS at once. One item is taken from the
 * stack unless the player's f_35937_ flag is set.
 */
package com.yourname.shahedwarfare.item;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;
import com.yourname.shahedwarfare.entity.LutikEntity;
import com.yourname.shahedwarfare.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LutikItem extends Item {
    public LutikItem(Properties props) { super(props); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockPos clickedPos = ctx.m_8083_();
        Direction face = ctx.m_43719_();

        // The drone's feet sit 0.05 above the floor of the neighbouring block, centred in it;
        // clicking the top of block (10, 64, 5) gives (10.5, 65.05, 5.5).
        BlockPos spawnPos = clickedPos.m_121945_(face);
        double spawnX = spawnPos.m_123341_() + 0.5;
        double spawnY = spawnPos.m_123342_() + 0.05;
        double spawnZ = spawnPos.m_123343_() + 0.5;

        if (face == Direction.UP) {
            spawnY = clickedPos.m_123342_() + 1.05;
            spawnX = clickedPos.m_123341_() + 0.5;
            spawnZ = clickedPos.m_123343_() + 0.5;
        }

        LutikEntity drone = new LutikEntity(ModEntities.LUTIK.get(), level);

        // Yaw is the context rotation minus 180, so a rotation of 90 gives -90 and the drone is
        // turned half a circle from it.
        drone.m_7678_(spawnX, spawnY, spawnZ,
                ctx.m_7074_() - 180.0F, 0.0F);
        // Velocity and pitch are zeroed so the drone enters the level still and level.
        drone.m_20334_(0, 0, 0);
        drone.m_146926_(0.0F);
        drone.m_146922_(ctx.m_7074_() - 180.0F);
        drone.setDroneState(AbstractShahedEntity.DroneState.GROUND);
        drone.m_20242_(false);

        // When the box is reported blocked, only Y rises by 0.5, once, with no second check.
        if (!level.m_45756_(drone, drone.m_20191_())) {
            drone.m_6034_(spawnX, spawnY + 0.5, spawnZ);
        }

        // Defaults are applied after positioning and before m_7967_ adds the drone to the level.
        drone.resetToFactoryDefaults();
        level.m_7967_(drone);

        if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_)
            ctx.m_43722_().m_41774_(1);

        return InteractionResult.CONSUME;
    }
}
