/*
 * A rail block that launches a nearby drone, either from a neighbour update or from a player's
 * use. Its horizontal facing is set at placement and is kept in step by the rotate and mirror
 * overrides. The facing also chooses between two thin shapes. Both triggers call tryLaunchDrone,
 * which picks the closest grounded or armed drone, turns it to the rail's facing and hands the
 * launch to the drone's own tryLaunch.
 */
package com.yourname.shahedwarfare.block;

import com.yourname.shahedwarfare.entity.AbstractShahedEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class LaunchPadBlock extends HorizontalDirectionalBlock {

    /**
     * The two shapes use the same bounds with the first/fourth and third/sixth arguments swapped,
     * giving one strip in two orientations. m_5940_ picks between them by facing.
     */
    private static final VoxelShape SHAPE_Z = Block.m_49796_(6, 0, 0, 10, 4, 16);
    private static final VoxelShape SHAPE_X = Block.m_49796_(0, 0, 6, 16, 4, 10);

    public LaunchPadBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state faces NORTH, and the placement override replaces that with the
        // direction from the placement context.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(f_54117_, ctx.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(f_54117_, rot.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction d = state.m_61143_(f_54117_);
        // Only EAST and WEST use SHAPE_X. NORTH, SOUTH and any other direction fall through to
        // SHAPE_Z.
        return d == Direction.EAST || d == Direction.WEST ? SHAPE_X : SHAPE_Z;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // This trigger has no player, so tryLaunchDrone and the drone's tryLaunch receive null. It
        // also gives no feedback message, and its result is ignored.
        if (!level.f_46443_ && level.m_276867_(pos)) {
            tryLaunchDrone(level, pos, null);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The launch and the message both happen only when level.f_46443_ is false. The same flag
        // is passed to the returned InteractionResult.
        if (!level.f_46443_) {
            boolean ok = tryLaunchDrone(level, pos, player);
            if (ok) {
                player.m_5661_(Component.m_237113_("§aПуск с рейки"), true);
            } else {
                // One message covers two cases, no eligible drone in range and a launch the drone
                // refused, because tryLaunchDrone returns a single boolean.
                player.m_5661_(Component.m_237113_("§cПоставь дрон рядом с рейкой (топливо > 5)"), true);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public static boolean tryLaunchDrone(Level level, BlockPos pos, @Nullable Player player) {
        AABB box = new AABB(pos).m_82377_(2.0, 1.5, 2.0);
        AbstractShahedEntity best = null;
        double bestDist = Double.MAX_VALUE;

        // Pick the closest drone that is still on the ground or armed
        for (AbstractShahedEntity drone : level.m_45976_(AbstractShahedEntity.class, box)) {
            AbstractShahedEntity.DroneState st = drone.getDroneState();
            if (st != AbstractShahedEntity.DroneState.GROUND && st != AbstractShahedEntity.DroneState.ARMED) continue;
            // Distance is measured from the centre of the block (each coordinate + 0.5). The
            // strict < keeps the first drone found when two are tied.
            double d = drone.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            if (d < bestDist) {
                bestDist = d;
                best = drone;
            }
        }

        // Drones in any state other than GROUND or ARMED were skipped above, so a box holding only
        // such drones also ends here with false.
        if (best == null) return false;

        // Align the drone with the rail's facing
        if (level.m_8055_(pos).m_61138_(f_54117_)) {
            Direction dir = level.m_8055_(pos).m_61143_(f_54117_);
            best.m_146922_(dir.m_122435_());
            best.f_19859_ = best.m_146908_();
        }

        // The heading change above stays in place even if the drone's tryLaunch refuses and this
        // returns false.
        return best.tryLaunch(player);
    }
}
